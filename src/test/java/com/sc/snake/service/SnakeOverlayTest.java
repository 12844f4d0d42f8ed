/*
 * Follows a prank pet from its page to the snake overlay and back out. Tapping open on
 * PetDetailActivity only records a SnakeService start intent, so the test finds that intent and
 * runs the service by hand through a ServiceController. It then looks up the overlay window in the
 * WindowManager shadow, advances the main looper to check a frame step, and replays the foreground
 * notification's content intent as a second start command. That command must remove the window.
 */
package com.sc.snake.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.fragment.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** A prank pet opened from its page: the snake overlay crawls with the zip's frames until toggled away. */
@RunWith(RobolectricTestRunner.class)
public class SnakeOverlayTest {
    @Before
    public void setUp() throws Exception {
        Session.start();
        HttpManager.getInstance().initRetrofit();
        ShadowSettings.setCanDrawOverlays(true);
        // Gives every data source media info of 100 ms with no preparation delay, so any
        // MediaPlayer the service sets up prepares without error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() {
        Session.stop();
    }

    @Test
    public void prankPetShowsTheSnakeOverlayUntilToggled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PetBean pet = new PetBean();
        pet.setPetid("109");
        pet.setPrank(1);
        // The zip is served by the in-process server on its chosen port.
        pet.setResurl("http://127.0.0.1:" + Session.server.port() + "/files/pet_109.zip");
        PetDetailActivity page = Robolectric.buildActivity(PetDetailActivity.class,
                new Intent(app, PetDetailActivity.class).putExtra("params1", pet)).setup().get();
        page.findViewById(R.id.bt_open_pet).performClick();

        Intent start = null;
        // Polls up to 500 times at 10 ms, about five seconds of real time. The real sleeps give
        // work off the main looper time to finish, and idle() runs what it posted back.
        for (int i = 0; i < 500 && start == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every recorded service start and keeps the SnakeService one, so other
            // services started on the way do not stop the search.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (SnakeService.class.getName().equals(next.getComponent().getClassName())) start = next;
            }
        }
        assertNotNull("the prank pet starts SnakeService", start);

        // Robolectric does not run started services itself, so the recorded intent is delivered
        // with flags 0 and startId 1.
        ServiceController<SnakeService> service = Robolectric.buildService(SnakeService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        SnakeView snake = null;
        // The overlay is the added ViewGroup whose first child is a SnakeView.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof SnakeView) snake = (SnakeView) ((ViewGroup) v).getChildAt(0);
        }
        assertNotNull("the overlay holds the snake", snake);
        Bitmap first = ((BitmapDrawable) snake.getDrawable()).getBitmap();
        // The first frame decoded from the zip is 160 pixels wide.
        assertEquals(160, first.getWidth());
        float x = snake.getTranslationX();
        // 30 ms of looper time is enough for one frame step: the bitmap must change and the view
        // must move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertNotSame(first, ((BitmapDrawable) snake.getDrawable()).getBitmap());
        assertEquals(x + 8, snake.getTranslationX(), 0.01); // the next frame, moved by the cfg's speed=8

        Notification hint = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(SnakeService.removeHint, hint.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent must be immutable.
        assertTrue(shadowOf(hint.contentIntent).isImmutable());
        // The saved intent goes back in as startId 2. Afterwards the snake's parent must be gone
        // from the window list and the view detached.
        service.withIntent(shadowOf(hint.contentIntent).getSavedIntent()).startCommand(0, 2);
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(snake.getParent()));
        assertFalse(snake.isAttachedToWindow());
    }
}
