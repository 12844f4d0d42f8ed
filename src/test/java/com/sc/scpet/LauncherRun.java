package com.sc.scpet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sc.scpet.ui.fragment.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The start command (README), not a test: the stand-in server on loopback, then the app as Android starts it,
 * Robolectric being the host: the Application, the launcher activity, and each activity the app then starts,
 * while the main thread runs for a few seconds. Prints the activity (and dialog) that shows and, where native
 * graphics load (x86-64: the pom's start-picture profile), saves a picture of the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherRun {
    @BeforeClass
    public static void startServer() throws Exception {
        Session.start();
    }

    @AfterClass
    public static void stopServer() {
        Session.stop();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void startFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = start(next);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean withDialog = dialog != null && dialog.isShowing();
        System.out.println("Showing: " + shown.getClass().getName() + (withDialog ? " with " + dialog.getClass().getName() : ""));
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("Screen: no picture, native graphics do not load on this machine");
            return;
        }
        ScreensRun.save(new File("target/start-screen.png"), shown.getWindow().getDecorView(), dialog);
    }
}
