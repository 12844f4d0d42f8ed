/*
 * Tests the magic-box tab of MainActivity against a stub PetServer shared by the whole class, with
 * each test signing in its own account. openTab adds keys through the addkey request before the
 * screen exists, then opens the tab and waits for the islands and the ad settings. adoptFrom
 * drives OpenBoxDialog: with two keys it shows 2/3, the reward ad through AdActivity adds the
 * third key, and a second tap opens the box. The tests check the island and progress images and
 * which dialog follows the opening, for a new pet or for one already owned.
 */
package com.sc.scpet.ui.fragment;

import static com.sc.scpet.ui.fragment.Session.api;
import static com.sc.scpet.ui.fragment.Session.call;
import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.commonutils.net.users.UserInfoManager;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.dialog.AdoptRuleDialog;
import com.sc.scpet.ui.dialog.ExchangeSuccessDialog;
import com.sc.scpet.ui.dialog.GetPetAlreadyHasDialog;
import com.sc.scpet.ui.dialog.MagicBoxAdoptDialog;
import com.sc.scpet.ui.dialog.OpenBoxDialog;
import com.sc.scpet.ui.model.MagicBoxReqBean;
import com.sc.scpet.ui.model.PayReqBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The magic-box tab: boxes and keys from the server, a key per reward ad, adoption with a full set. */
@RunWith(RobolectricTestRunner.class)
public class MagicBoxFragmentTest {

    /**
     * One server serves every test in the class; the tests keep apart by signing in different
     * accounts.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Session.start();
    }

    @AfterClass
    public static void stopServer() {
        Session.stop();
    }

    /** With keys already earned, opens the box tab and waits for its islands. */
    private static LinearLayout openTab(int keys) throws Exception {
        // Keys are added on the server before MainActivity is built, so the tab's first load
        // already sees them.
        for (int i = 0; i < keys; i++) call(api().requestMagicBox(new MagicBoxReqBean("addkey")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv2).performClick();
        LinearLayout islands = main.findViewById(R.id.ll_islands);
        // Both conditions are needed: the islands and MainActivity's adSetting arrive from
        // separate requests, and the key flow goes through the reward ad.
        until(() -> islands.getChildCount() > 0 && main.adSetting != null);
        return islands;
    }

    private static int image(ImageView view) {
        // Robolectric records the resource a drawable was created from, so images can be compared
        // as R ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps an island, watches the ad for the last key and opens the box; returns the dialog that follows. */
    private static Dialog adoptFrom(LinearLayout islands, int index) throws Exception {
        islands.getChildAt(index).performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(open instanceof OpenBoxDialog);
        TextView progress = open.findViewById(R.id.tv_progress);
        // 2/3 follows from the two keys every test passes to openTab.
        assertEquals("2/3", progress.getText().toString());
        open.findViewById(R.id.ll_getkey).performClick(); // the reward ad, then one more key
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        Robolectric.buildActivity(AdActivity.class, ad).setup(); // the ad stand-in: shown, closed, reward granted
        until(() -> "3/3".contentEquals(progress.getText()));
        assertEquals("开启魔盒", ((TextView) open.findViewById(R.id.tv_getkey)).getText().toString());
        open.findViewById(R.id.ll_getkey).performClick();
        // The box's result dialog is shown only after OpenBoxDialog closes, so the latest dialog
        // is then that result.
        until(() -> !open.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheServersBoxesAndKeysAndAFullSetAdoptsTheBoxsPet() throws Exception {
        // Signing in first sends openTab's key requests to this account.
        Session.login("box-new");
        LinearLayout islands = openTab(2);
        assertEquals(4, islands.getChildCount());
        ImageView pb = islands.getRootView().findViewById(R.id.iv_pb);
        // ic_pb2 is the progress image for the two keys already earned.
        assertEquals(R.mipmap.ic_pb2, image(pb));
        assertEquals(R.mipmap.ic_box_close, image(islands.getChildAt(0).findViewById(R.id.iv_box)));
        islands.getRootView().findViewById(R.id.iv_adopt_rule).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdoptRuleDialog);
        ShadowDialog.getLatestDialog().dismiss();

        assertTrue(adoptFrom(islands, 0) instanceof MagicBoxAdoptDialog);
        // the tab reloads: the first box stands open and the keys start again
        until(() -> image(islands.getChildAt(0).findViewById(R.id.iv_box)) == R.mipmap.ic_box_open);
        // The progress image is back to ic_pb0 because the full set of keys was spent opening the
        // box.
        assertEquals(R.mipmap.ic_pb0, image(pb));
    }

    @Test
    public void aBoxWithAPetAlreadyOwnedOffersItsSale() throws Exception {
        Session.login("box-owner");
        PayReqBean buy = new PayReqBean("buypet");
        buy.payment = 3;
        // Owning this pet beforehand makes the second box give a pet already held.
        buy.petid = "105"; // the pet of the second box, free for coins
        call(api().pay(buy));
        LinearLayout islands = openTab(2);

        Dialog has = adoptFrom(islands, 1);
        assertTrue(has instanceof GetPetAlreadyHasDialog);
        assertEquals("可售: 60", ((TextView) has.findViewById(R.id.tv_num)).getText().toString());
        has.findViewById(R.id.bt).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof ExchangeSuccessDialog);
        // 160 is the 100 coins a new account starts with plus the 60 from the sale.
        assertEquals("160", UserInfoManager.getCoin2());
    }
}
