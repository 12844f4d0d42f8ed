/*
 * Tests MyPetActivity's four tab fragments against a stub server shared by the whole class. Each
 * test signs in a fresh account and seeds it through the API or PetServer.giveChips. open() then
 * reaches the activity through MainActivity, whose ad settings must load first. page() flattens
 * one fragment's visible texts into a '|'-joined string for contains checks, and find() picks the
 * n-th view with an id in that fragment, in tree order. The tests cover the listings, hatching
 * from enough chips, the clamp on selling chips, and opening stage slot 1 with a reward ad.
 */
package com.sc.scpet.ui.fragment;

import static com.sc.scpet.ui.fragment.Session.api;
import static com.sc.scpet.ui.fragment.Session.call;
import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.SpUtils;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.activity.MyPetActivity;
import com.sc.scpet.ui.dialog.ChipNotEnoughDialog;
import com.sc.scpet.ui.dialog.ExchangeSuccessDialog;
import com.sc.scpet.ui.dialog.OpenShowDialog;
import com.sc.scpet.ui.dialog.OpenShowSuccessDialog;
import com.sc.scpet.ui.dialog.PatchDialog;
import com.sc.scpet.ui.dialog.SellPatchDialog;
import com.sc.scpet.ui.model.PayReqBean;
import com.sc.scpet.ui.model.PetReqBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My pets: the four tabs show what the server holds; hatching, selling chips, opening stage slot 1. */
@RunWith(RobolectricTestRunner.class)
public class MyPetActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.start();
    }

    @AfterClass
    public static void stopServer() {
        Session.stop();
    }

    /** Opens My pets on a tab from the main screen, whose home tab loads the ad settings first. */
    private static MyPetActivity open(int tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.adSetting != null);
        // start() launches through MainActivity, so its intent is read from main's started
        // activities and built into a real MyPetActivity.
        MyPetActivity.start(tab);
        return Robolectric.buildActivity(MyPetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The texts shown in a tab's page, joined with '|'. */
    private static String page(MyPetActivity a, Class<? extends Fragment> tab) {
        // All four tab fragments are attached, so the fragment wanted is found by class; the
        // AssertionError names a class that none of them has.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return texts(f.getView(), new StringBuilder()).toString();
        }
        throw new AssertionError(tab.getSimpleName());
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        // Only shown TextViews are collected, so labels of hidden views never match. The walk is
        // depth-first in child order, so a pattern such as |A|B| requires A and B to be adjacent
        // visible texts.
        if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The n-th view with the id in a tab's page (rows in order). */
    private static View find(MyPetActivity a, Class<? extends Fragment> tab, int id, int n) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return views(f.getView(), id, new ArrayList<>()).get(n);
        }
        throw new AssertionError(tab.getSimpleName());
    }

    private static List<View> views(View v, int id, List<View> out) {
        // The view itself is tested before its children (pre-order), so with one matching view per
        // row, n counts rows from the top.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    @Test
    public void eachTabListsWhatTheServerHoldsForTheUser() throws Exception {
        long user = Session.login("lists");
        // Three of the five chips needed, as the 3/5 on the chip tab shows.
        Session.server.giveChips(user, "102", 3);
        call(api().request(new PetReqBean("editfavpet", "103", "add")));
        PayReqBean buy = new PayReqBean("buypet");
        buy.payment = 3;
        buy.petid = "107"; // free for coins, with 3 days of free time left
        // This gives the account a second owned pet, with three days of free time left.
        call(api().pay(buy));
        MyPetActivity a = open(0);

        // The joined string requires these three texts in exactly this order, with no visible text
        // between them.
        until(() -> page(a, OwnFragment.class).contains("|橘猫|剩余3天|仓鼠|")); // the first is every new account's
        until(() -> page(a, ChipFragment.class).contains("小白兔|3/5|"));
        until(() -> page(a, CollectionFragment.class).contains("柯基|"));
        until(() -> page(a, ShowFragment.class).contains("开启进度:0/5|"));

        // Index 0 is the only chip row this account has.
        find(a, ChipFragment.class, R.id.cl_chip_num, 0).performClick(); // too few to hatch
        Dialog few = ShadowDialog.getLatestDialog();
        assertTrue(few instanceof ChipNotEnoughDialog);
        assertEquals("当前碎片数：3/5", ((TextView) few.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void hatchingWithEnoughChipsMakesThePetOwned() throws Exception {
        // Five chips fill the 5/5 set, so the row offers hatching (孵化) instead of the not-enough
        // dialog.
        Session.server.giveChips(Session.login("hatch"), "102", 5);
        MyPetActivity a = open(2);
        until(() -> page(a, ChipFragment.class).contains("小白兔|孵化|"));

        find(a, ChipFragment.class, R.id.cl_chip_num, 0).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof PatchDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_see).performClick();
        // Tapping the dialog's see button switches the pager to tab 0, the owned pets, where the
        // hatched pet should appear.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        until(() -> page(a, OwnFragment.class).contains("小白兔|"));
        // The hatch uses up the chips, so the pet's row leaves the chip tab.
        until(() -> !page(a, ChipFragment.class).contains("小白兔"));
    }

    @Test
    public void sellingMoreChipsThanHeldIsClampedAndAddsCoins() throws Exception {
        // The first pet is every new account's, so these chips go to the sale dialog and not to
        // hatching.
        Session.server.giveChips(Session.login("sell"), "101", 4); // chips of a pet already owned
        MyPetActivity a = open(2);
        until(() -> page(a, ChipFragment.class).contains("橘猫|4/5|"));

        find(a, ChipFragment.class, R.id.cl_chip_num, 0).performClick();
        Dialog sell = ShadowDialog.getLatestDialog();
        assertTrue(sell instanceof SellPatchDialog);
        EditText num = sell.findViewById(R.id.et_num);
        num.setText("9");
        // The field is clamped as it is edited, so typing 9 with 4 chips held leaves 4.
        assertEquals("4", num.getText().toString());
        sell.findViewById(R.id.iv_plus).performClick();
        // The plus button cannot go past the held count either.
        assertEquals("4", num.getText().toString());

        sell.findViewById(R.id.bt).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof ExchangeSuccessDialog);
        assertEquals("116", UserInfoManager.getCoin2()); // 100 + 4 chips at 20/5 coins each
        // All four chips were sold, so the pet's row disappears.
        until(() -> !page(a, ChipFragment.class).contains("橘猫"));
    }

    @Test
    public void theFifthRewardAdOpensStageSlotOne() throws Exception {
        Session.login("stage");
        PetReqBean ad = new PetReqBean("advxiutai");
        ad.action = "add";
        // Four ad rewards recorded on the server bring the stage progress to 4/5, so the next ad
        // is the fifth.
        for (int i = 0; i < 4; i++) call(api().requestPet(ad));
        MyPetActivity a = open(1);
        until(() -> page(a, ShowFragment.class).contains("开启进度:4/5|"));

        // Index 1 is the second bt_free_open in tree order, that is, the second stage row.
        find(a, ShowFragment.class, R.id.bt_free_open, 1).performClick(); // slot 1
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OpenShowDialog);
        dialog.findViewById(R.id.bt_see_ad).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), video.getComponent().getClassName());
        Robolectric.buildActivity(AdActivity.class, video).setup(); // the ad stand-in: shown, closed, reward granted
        until(() -> ShadowDialog.getLatestDialog() instanceof OpenShowSuccessDialog);
        assertTrue(find(a, ShowFragment.class, R.id.tv_vip_opened, 1).isShown()); // "已开启"
        assertFalse(find(a, ShowFragment.class, R.id.cl_progress, 1).isShown());
        assertFalse(find(a, ShowFragment.class, R.id.bt_free_open, 1).isShown()); // the button goes with its row
        // The stage count kept in SpUtils goes from its default of 1 to 2 once slot 1 opens.
        assertEquals(2, SpUtils.get("show_max_count", 1).intValue());
    }
}
