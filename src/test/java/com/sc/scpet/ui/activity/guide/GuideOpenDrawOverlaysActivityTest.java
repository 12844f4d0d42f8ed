/*
 * Checks that GuideOpenDrawOverlaysActivity sets a text banner with the overlay-permission
 * instructions as its content and finishes itself about ten seconds later. Idling the main looper
 * for 9.9 s leaves the activity open, and 0.2 s more makes it finish, which pins the timer within
 * that window.
 */
package com.sc.scpet.ui.activity.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The overlay-permission banner shows its instructions and closes itself after ten seconds. */
@RunWith(RobolectricTestRunner.class)
public class GuideOpenDrawOverlaysActivityTest {

    @Test
    public void bannerClosesAfterTenSeconds() {
        GuideOpenDrawOverlaysActivity guide = Robolectric.buildActivity(GuideOpenDrawOverlaysActivity.class).setup().get();
        // The banner is the first child of android.R.id.content, that is, the view the activity
        // set as its content.
        TextView banner = (TextView) ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(banner.getText().toString().contains("允许显示在其他应用的上层"));
        // Looper time advances only when idled, so 9900 ms and then 200 ms more straddle the 10000
        // ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertFalse(guide.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(guide.isFinishing());
    }
}
