/*
 * Drives the broken-screen trigger from touch to teardown under Robolectric. Two touches on the
 * trigger's transparent surface must start BrokenScreenService exactly once and finish the
 * activity. The service is then built from that same start intent and must add a full-width
 * broken-screen image window. A click on that window must remove it and make the service stop
 * itself.
 */
package com.sc.scpet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sc.scpet.R;
import com.sc.scpet.service.BrokenScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The broken-screen prank: the trigger's first touch starts the overlay, which a tap takes away. */
@RunWith(RobolectricTestRunner.class)
public class BrokeTriggerActivityTest {

    @Test
    public void firstTouchOnlyStartsTheBrokenScreenUntilTapped() {
        Application app = RuntimeEnvironment.getApplication();
        BrokeTriggerActivity trigger = Robolectric.buildActivity(BrokeTriggerActivity.class).setup().get();
        View surface = trigger.findViewById(R.id.transparent_view);
        // Two ACTION_DOWN events at different points; the second must not start the service again,
        // which the null check below proves.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // getNextStartedService consumes the recorded intent, so a second call answering null
        // means only one start happened.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BrokenScreenService.class.getName(), start.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(trigger.isFinishing());

        // Building the service from the captured intent lets it see whatever the activity put in;
        // startCommand passes flags 0 and start id 1.
        ServiceController<BrokenScreenService> service = Robolectric.buildService(BrokenScreenService.class, start).create().startCommand(0, 1);
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = wm.getViews();
        // The most recently added window is taken as the overlay.
        View overlay = windows.get(windows.size() - 1);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        // getCreatedFromResId checks which drawable resource the ImageView was loaded from, not
        // its pixels.
        assertEquals(R.drawable.broken_screen, shadowOf(((ImageView) overlay).getDrawable()).getCreatedFromResId());
        overlay.performClick();
        assertFalse(wm.getViews().contains(overlay));
        // isStoppedBySelf is true only after the service calls stopSelf, so the tap must both
        // remove the window and end the service.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
