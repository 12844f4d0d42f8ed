/*
 * Tests LuckyTurnTableActivity against the stub server, signing in a new account for each test.
 * spin() taps the wheel's label and runs the main looper until a new dialog appears. It then works
 * out from the wheel's rotation which slot it stopped at and checks that the dialog fits that
 * slot's prize type in TYPES. The tests check that the free spin is used first and later spins
 * cost 10 coins, that a tap before the costs load only loads them, and that after a refused spin
 * the next tap is handled again.
 */
package com.sc.scpet.ui.store;

import static com.sc.scpet.ui.fragment.Session.api;
import static com.sc.scpet.ui.fragment.Session.call;
import static com.sc.scpet.ui.fragment.Session.login;
import static com.sc.scpet.ui.fragment.Session.tap;
import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.LuckyTurnTableActivity;
import com.sc.scpet.ui.dialog.AdDialog;
import com.sc.scpet.ui.dialog.ChipDialog;
import com.sc.scpet.ui.dialog.ExchangeSuccessDialog;
import com.sc.scpet.ui.dialog.GetPetAlreadyHasDialog;
import com.sc.scpet.ui.dialog.MagicBoxAdoptDialog;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.sc.scpet.ui.model.PetReqBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LuckyTurnTableActivityTest extends StoreTestBase {
    /** The stand-in catalogue's wheel: prize type and coins of each slot. */
    private static final int[] TYPES = {4, 1, 2, 3, 4, 1, 4, 3};
    /**
     * Coins each slot adds, index-aligned with TYPES; the first test uses it to work out the
     * expected balance.
     */
    private static final int[] COINS = {20, 0, 0, 0, 50, 0, 10, 0};

    private static JsonObject data(String json) {
        // Responses here come back as JSON strings, and their payload sits under "data".
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
    }

    private int serverCoin() throws Exception {
        // The balance is asked of the server directly, so it does not depend on what the screen
        // shows.
        return data(call(api().sendRequest(new PetReqBean("coininfo")))).get("coin").getAsInt();
    }

    /** Spins from the wheel's label and returns the slot the wheel stopped at, once its dialog shows. */
    private int spin(LuckyTurnTableActivity activity, Dialog before) throws Exception {
        tap(activity.findViewById(R.id.tv_turntable));
        // The animation runs on looper time: up to 300 rounds of 100 ms, or 30 s of virtual time,
        // until the latest dialog is no longer the one passed in.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        float rotation = ((ViewGroup) activity.findViewById(R.id.ltv)).getChildAt(0).getRotation();
        // Each slot is 45° and the wheel finishes five turns (1800°) short of its slot offset.
        // Rotation 1800 gives slot 0, and 1665 gives (1800-1665)/45 = 3. Rounding absorbs float
        // error in the rotation.
        int pos = Math.round((1800 - rotation) / 45);
        Dialog shown = ShadowDialog.getLatestDialog();
        // The array is indexed by prize type, with entries 0 and 3 unused. Types 1, 2 and 4 expect
        // ChipDialog, AdDialog and ExchangeSuccessDialog.
        Class<?> expected = new Class<?>[]{null, ChipDialog.class, AdDialog.class, null, ExchangeSuccessDialog.class}[TYPES[pos]];
        if (TYPES[pos] == 3) {
            // A type-3 slot gives a pet, so either dialog can follow, depending on whether the
            // account already owns it.
            assertTrue(shown instanceof MagicBoxAdoptDialog || shown instanceof GetPetAlreadyHasDialog);
        } else {
            assertEquals(expected, shown.getClass());
        }
        // Dismissing the dialog leaves the screen clear for the next spin.
        shown.dismiss();
        return pos;
    }

    @Test
    public void aSpinTakesTheFreeSpinThenCoinsAndShowsTheServersPrize() throws Exception {
        login("spinner");
        LuckyTurnTableActivity activity = Robolectric.buildActivity(LuckyTurnTableActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.tv_turntable);
        // This label is shown while a free spin remains.
        until(() -> label.getText().toString().equals("立即\n抽奖"));

        spin(activity, ShadowDialog.getLatestDialog());
        ParadiseReqBean info = new ParadiseReqBean("turntable");
        assertEquals(0, data(call(api().requestParadise(info))).get("lotterycount").getAsInt());
        // With the free spin spent, the label switches to the 10-coin cost.
        until(() -> label.getText().toString().equals("10\n爱心币"));

        int coin = serverCoin();
        int pos = spin(activity, ShadowDialog.getLatestDialog());
        assertEquals(1, data(call(api().requestParadise(info))).get("coinlotterycount").getAsInt());
        // For example, with 100 coins and slot 0: 100 - 10 + 20 = 110.
        assertEquals(coin - 10 + COINS[pos], serverCoin());
    }

    @Test
    public void aTapBeforeTheWheelHasLoadedLoadsItInsteadOfSpinning() throws Exception {
        login("early-spinner");
        // created only: onResume has not asked for the wheel's costs yet
        LuckyTurnTableActivity activity = Robolectric.buildActivity(LuckyTurnTableActivity.class).create().get();
        tap(activity.findViewById(R.id.tv_turntable));
        TextView label = activity.findViewById(R.id.tv_turntable);
        until(() -> label.getText().toString().equals("立即\n抽奖"));
        // the free spin is still there: the tap did not spin
        assertEquals(1, data(call(api().requestParadise(new ParadiseReqBean("turntable")))).get("lotterycount").getAsInt());
    }

    @Test
    public void aRefusedSpinLetsTheNextTapSpinAgain() throws Exception {
        login("refused-spinner");
        LuckyTurnTableActivity activity = Robolectric.buildActivity(LuckyTurnTableActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.tv_turntable);
        until(() -> label.getText().toString().equals("立即\n抽奖"));
        // the free spin is spent elsewhere, so the server refuses the screen's free spin
        call(api().requestParadise(new ParadiseReqBean("lottery", "free")));
        tap(label);
        until(() -> "没有免费次数".equals(ShadowToast.getTextOfLatestToast()));
        int shown = ShadowToast.shownToastCount();
        tap(label);
        // tap() waits past the 500 ms guard, so a new toast shows that the screen handled the
        // second tap and did not stay stuck after the refusal.
        until(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("没有免费次数", ShadowToast.getTextOfLatestToast());
    }
}
