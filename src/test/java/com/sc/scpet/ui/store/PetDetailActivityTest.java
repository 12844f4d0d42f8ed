/*
 * Tests the pet page, which is opened with a PetBean extra under "params1", against the in-process
 * server. One test logs in and toggles the favourite, checking the server's favpet list after each
 * tap. One opens a free pet with nobody logged in. One taps open on a paid pet as a non-VIP user.
 * PetManager is reset before each test, and this class's @Before runs after StoreTestBase's, once
 * the server is already up.
 */
package com.sc.scpet.ui.store;

import static com.sc.scpet.ui.fragment.Session.api;
import static com.sc.scpet.ui.fragment.Session.call;
import static com.sc.scpet.ui.fragment.Session.login;
import static com.sc.scpet.ui.fragment.Session.tap;
import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.commonutils.net.users.bean.PetBean;
import com.sc.scpet.PetManager;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.dialog.VipDialog;
import com.sc.scpet.ui.model.PetReqBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

public class PetDetailActivityTest extends StoreTestBase {

    @Before
    public void setUpPets() {
        // The singleton keeps shown pets across tests, so it is re-initialised and emptied here.
        // The zero pet count asserted in the VIP test depends on this.
        PetManager.getInstance().init(RuntimeEnvironment.getApplication());
        PetManager.getInstance().clearPets();
        // Makes Settings.canDrawOverlays report true, so the overlay permission is already granted
        // when a pet is opened.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Builds a bean holding only id, name and needrmb "0", then starts the activity through
     * create, start and resume. It returns only after the guess row holds three children, so the
     * server's data has arrived before any assertion.
     */
    private PetDetailActivity open(String petid, String name) throws Exception {
        PetBean pet = new PetBean();
        pet.setPetid(petid);
        pet.setPetname(name);
        pet.setNeedrmb("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class).putExtra("params1", pet);
        PetDetailActivity activity = Robolectric.buildActivity(PetDetailActivity.class, intent).setup().get();
        LinearLayout guesses = activity.findViewById(R.id.ll_pet_guess1);
        until(() -> guesses.getChildCount() == 3);
        return activity;
    }

    /**
     * Reads back the resource id the like icon's drawable was created from, so the favourite state
     * can be polled as sel_like or sel_liked.
     */
    private static int likeIcon(PetDetailActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheServersPetAndTogglesTheFavourite() throws Exception {
        login("fan");
        PetDetailActivity activity = open("103", "柯基");
        assertEquals("柯基", ((TextView) activity.findViewById(R.id.tv_pet_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_guess).getVisibility());
        // The first state comes in asynchronously, so the test waits for the unfavourited icon
        // before the first tap.
        until(() -> likeIcon(activity) == R.drawable.sel_like);

        tap(activity.findViewById(R.id.iv_like));
        until(() -> likeIcon(activity) == R.drawable.sel_liked);
        // The server's own favpet list is checked, not just the icon, so the toggle must have
        // reached the backend.
        assertTrue(call(api().requestPet(new PetReqBean("favpet"))).contains("\"petid\":\"103\""));

        tap(activity.findViewById(R.id.iv_like));
        until(() -> likeIcon(activity) == R.drawable.sel_like);
        assertFalse(call(api().requestPet(new PetReqBean("favpet"))).contains("\"petid\":\"103\""));
    }

    @Test
    public void aFreePetIsDownloadedAndShown() throws Exception {
        // No login here, so the free pet must open for an anonymous user.
        PetDetailActivity activity = open("101", "橘猫");
        // The shown-pet check uses a separate bean that carries only the id.
        PetBean pet = new PetBean();
        pet.setPetid("101");

        tap(activity.findViewById(R.id.bt_open_pet));
        // The dialog's ok button becomes visible later, so the test waits for it before tapping.
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.ok);
        until(() -> ok.getVisibility() == View.VISIBLE);
        tap(ok);

        assertTrue(PetManager.getInstance().isPetShown(pet));
        assertEquals("关闭宠物", ((TextView) activity.findViewById(R.id.bt_open_pet)).getText().toString());
    }

    @Test
    public void aPaidPetStaysBehindTheVipGateForANonVipUser() throws Exception {
        login("plain");
        PetDetailActivity activity = open("102", "小白兔");

        tap(activity.findViewById(R.id.bt_open_pet));

        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        PetBean pet = new PetBean();
        pet.setPetid("102");
        assertFalse(PetManager.getInstance().isPetShown(pet));
        // Nothing was added at all, not just this pet.
        assertEquals(0, PetManager.getInstance().getPetCount());
    }
}
