/*
 * Runs a gift-bag purchase that never gets paid. The list loads, a tap with no selection is
 * refused with a toast, five items are picked, and Alipay is confirmed in the PayDialog sheet. In
 * this build PayTask.payV2 always answers resultStatus 6001, so the order is created on the server
 * but no pet becomes owned and the screen stays open.
 */
package com.sc.scpet.ui.store;

import static com.sc.scpet.ui.fragment.Session.api;
import static com.sc.scpet.ui.fragment.Session.call;
import static com.sc.scpet.ui.fragment.Session.login;
import static com.sc.scpet.ui.fragment.Session.tap;
import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetGiftBagActivity;
import com.sc.scpet.ui.model.PetReqBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PetGiftBagActivityTest extends StoreTestBase {

    @Test
    public void anUnpaidGiftBagStaysUnbought() throws Exception {
        login("bagger");
        PetGiftBagActivity activity = Robolectric.buildActivity(PetGiftBagActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv);
        // A visible bottom bar is taken as the sign that the list has loaded.
        until(() -> activity.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        // The RecyclerView gets an explicit 1080x1920 measure and layout so it creates child
        // views; without it getChildAt below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        tap(activity.findViewById(R.id.bt));
        assertEquals("请选择5款宠物", ShadowToast.getTextOfLatestToast());
        // Clicks the first five laid-out items, so at least five must fit in the 1920-pixel
        // height.
        for (int i = 0; i < 5; i++) {
            list.getChildAt(i).performClick();
        }
        tap(activity.findViewById(R.id.bt));
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("PayDialog") != null);
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PayDialog")).getDialog()
                .findViewById(R.id.tv_alipay);
        sheet.performClick();
        tap(sheet.getRootView().findViewById(R.id.tv_confirm));

        // Waits for exactly one order on the server and for a toast other than the selection
        // warning, which is the payment outcome.
        until(() -> server.orderIds().size() == 1 && ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().equals("请选择5款宠物"));
        assertFalse(activity.isFinishing());
        // Pet 102 is missing from ownpet, so the unpaid bag granted nothing.
        assertFalse(call(api().postPetReq(new PetReqBean("ownpet"))).contains("\"petid\":\"102\""));
    }
}
