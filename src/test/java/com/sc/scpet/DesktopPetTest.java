/*
 * Runs the desktop pet end to end under Robolectric on a 400 by 800 dp screen. Before each test, a
 * fresh PetManager downloads pet 101 from the session's local server and opens it, and the
 * PetService this requests is created and started. After each test the service is destroyed and
 * the session stopped. The tests drive the pet's MascotView with dispatched touch events. They
 * check its animation, the windows held by the shadow window manager, and the reports that reached
 * the server.
 */
package com.sc.scpet;

import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.sc.scpet.animations.Animation;
import com.sc.scpet.animations.ClimbLeftAnimation;
import com.sc.scpet.animations.Dragging;
import com.sc.scpet.animations.Falling;
import com.sc.scpet.animations.Hide;
import com.sc.scpet.animations.WalkLeft;
import com.sc.scpet.animations.WalkRight;
import com.sc.scpet.data.SpritesCache;
import com.sc.scpet.service.PetService;
import com.sc.scpet.ui.activity.SettingDialog;
import com.sc.scpet.ui.fragment.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.net.download.TypedCallback;
import stubserver.PetServer;

/** The desktop pet: PetService puts each opened pet into an overlay window and the pet lives there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class DesktopPetTest {

    /**
     * The local server that serves the pet files and receives reports, taken from Session once it
     * has started.
     */
    PetServer server;
    Application app;
    PetManager pm;
    ServiceController<PetService> service;

    @Before
    public void openPet() throws Exception {
        app = RuntimeEnvironment.getApplication(); // PetApplication
        Session.start();
        server = Session.server;
        HttpManager.getInstance().initRetrofit();
        Field f = PetManager.class.getDeclaredField("instance"); // a fresh PetManager per test
        f.setAccessible(true);
        // Nulling the static field makes the next getInstance build a new manager.
        f.set(null, null);
        // Sprites cached by an earlier test are dropped as well.
        SpritesCache.getInstance().clearAll();
        pm = PetManager.getInstance();
        pm.init(app);
        // The file base URL points at the server's own port on localhost.
        service = openPet(pm, "http://127.0.0.1:" + server.port() + "/files/");
    }

    /** Downloads pet 101 from the stand-in server's files, opens it as the store does and starts the PetService that asks for. */
    static ServiceController<PetService> openPet(PetManager pm, String files) throws InterruptedException {
        PetBean pet = new PetBean();
        pet.setPetid("101");
        pet.setPetname("橘猫");
        pet.setResurl(files + "pet_101.zip");
        // A one-element array, so the anonymous callback can hand the file back.
        final File[] zip = new File[1];
        pm.downloadPet(pet, new TypedCallback<File>() {
            public void onResult(File file, String path) { zip[0] = file; }
            public void onFailure(String hint, Throwable t) { }
            public void onSuccess(String s, String path) { }
        });
        // The download has finished before the pet is opened.
        until(() -> zip[0] != null);
        pm.openPet(pet);
        // openPet only requests the service; the intent it sent is taken from the shadow
        // application and checked.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PetService.class.getName(), start.getComponent().getClassName());
        // Start id 1; later startCommand calls in the tests use ids 2 and 3 on the same
        // controller.
        return Robolectric.buildService(PetService.class, start).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        service.destroy();
        Session.stop();
    }

    @Test
    public void openedPetLivesInItsOverlayWindow() throws InterruptedException {
        MascotView mv = pm.getMascot("101");
        assertTrue(windows().contains(mv));
        assertEquals(2, windows().size()); // the pet and its speech bubble
        int y = params(mv).y;
        String frame = mv.controller.getAnimation().getFrameName();
        // Waits until both the window's y and the shown frame have moved on from their starting
        // values.
        until(() -> params(mv).y != y && !frame.equals(mv.controller.getAnimation().getFrameName()));
        until(() -> isWalking(mv.controller.getAnimation()));
        // Opening the pet is reported to the server as editownpet for pet 101.
        assertTrue(server.reports().contains("editownpet:101"));
    }

    @Test
    public void dragAndFlingEndWhereTheStateMachineSays() throws InterruptedException {
        MascotView mv = pm.getMascot("101");
        // dragged up to the middle of the screen, held still and let go: it falls
        long t = dragUpToTheMiddle(mv);
        // Moved again 300 ms later at the same point, so the last motion shows no speed when the
        // finger lifts.
        long still = SystemClock.uptimeMillis() + 300;
        touch(mv, t, still, MotionEvent.ACTION_MOVE, middle(mv), 200);
        touch(mv, t, still + 10, MotionEvent.ACTION_UP, middle(mv), 200);
        until(() -> mv.controller.getAnimation() instanceof Falling);
        // dragged up again and thrown to the left: it flies to the wall and climbs it
        t = dragUpToTheMiddle(mv);
        long now = SystemClock.uptimeMillis() + 300; // after a rest: only the throw counts
        touch(mv, t, now - 10, MotionEvent.ACTION_MOVE, middle(mv), 200);
        // 60 px to the left in 10 ms, then another 60 in the next 10 ms, make a fast leftward
        // throw.
        touch(mv, t, now, MotionEvent.ACTION_MOVE, middle(mv) - 60, 200);
        touch(mv, t, now + 10, MotionEvent.ACTION_UP, middle(mv) - 120, 200);
        until(() -> mv.controller.getAnimation() instanceof ClimbLeftAnimation);
        // The throw carries the pet to the left wall at x 0.
        assertEquals(0, mv.controller.getX());
    }

    long dragUpToTheMiddle(MascotView mv) throws InterruptedException {
        // Dragging starts from a walking pet, pressed where it stands and pulled to the middle at
        // y 200.
        until(() -> isWalking(mv.controller.getAnimation()));
        long t = SystemClock.uptimeMillis();
        int x = mv.controller.getX(), y = mv.controller.getY();
        touch(mv, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(mv, t, t + 50, MotionEvent.ACTION_MOVE, middle(mv), 200);
        until(() -> mv.controller.getAnimation() instanceof Dragging);
        return t;
    }

    static int middle(MascotView mv) {
        // The left x that centres the sprite on the 400-wide screen: a 100-wide sprite gives 150.
        return (400 - mv.spriteWidth) / 2;
    }

    @Test
    public void tapShowsABubbleWithATextFromTheServer() throws InterruptedException {
        MascotView mv = pm.getMascot("101");
        pm.setSoundEnabled(false);
        pm.sendPushRequests();
        // Waits until the notice texts from the server are stored, so the tap has something to
        // show.
        until(() -> !pm.loadDialogStore(PetManager.DIALOG_NOTICE_PREF).getData().isEmpty());
        until(() -> isWalking(mv.controller.getAnimation()));
        long t = SystemClock.uptimeMillis();
        touch(mv, t, t, MotionEvent.ACTION_DOWN, 10, 10);
        touch(mv, t, t + 50, MotionEvent.ACTION_UP, 10, 10);
        // Moves the main looper 400 ms ahead so that tasks the tap scheduled have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View bubble = mv.controller.bubbleView;
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // Whitespace is stripped before comparing, so spacing alone cannot make the texts differ.
        String shown = ((TextView) bubble.findViewById(R.id.seekBar_bubble_tv)).getText().toString().replaceAll("\\s", "");
        // The shown text must be one of the stored notices; on failure the assertion message is
        // the shown text.
        assertTrue(shown, pm.loadDialogStore(PetManager.DIALOG_NOTICE_PREF).getBackup().contains(shown));
    }

    @Test
    public void menuHidesAndShowsThePet() throws InterruptedException {
        MascotView mv = pm.getMascot("101");
        ViewGroup menu = openMenu(mv);
        // An open menu pauses the pet's controller.
        assertTrue(mv.controller.paused);
        assertNotNull(((ImageView) menu.getChildAt(0)).getDrawable());
        menu.getChildAt(0).performClick(); // hide
        // Clicking hide also closes the menu window.
        assertFalse(windows().contains(menu));
        assertTrue(pm.isHidden("101"));
        assertTrue(mv.controller.getAnimation() instanceof Hide);
        // The pause ends on its own after the menu closes, and only then is the menu opened again.
        until(() -> !mv.controller.paused);
        // The same first item now shows the pet, which then plays Falling.
        openMenu(mv).getChildAt(0).performClick(); // show
        assertFalse(pm.isHidden("101"));
        assertTrue(mv.controller.getAnimation() instanceof Falling);
    }

    @Test
    public void settingsFromTheMenuChangeTheSpeedAndCloseThePet() {
        MascotView mv = pm.getMascot("101");
        openMenu(mv).getChildAt(1).performClick(); // settings
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The settings item started SettingDialog, which is built here from that same intent.
        SettingDialog dialog = Robolectric.buildActivity(SettingDialog.class, intent).setup().get();
        // speed_1 sets a speed scale of 2.0, as checked below.
        dialog.findViewById(R.id.speed_1).performClick();
        // Start id 2 makes the service rebuild the pet: a new MascotView replaces the old window.
        service.startCommand(0, 2);
        MascotView faster = pm.getMascot("101");
        assertNotSame(mv, faster);
        assertEquals(2.0, faster.speedScale, 0);
        assertTrue(windows().contains(faster) && !windows().contains(mv));
        dialog.findViewById(R.id.close_btn).performClick();
        assertTrue(dialog.isFinishing());
        // After close, the next start command removes the pet's window.
        service.startCommand(0, 3);
        assertFalse(windows().contains(faster));
    }

    @Test
    public void closingThePetRemovesItsWindow() throws InterruptedException {
        MascotView mv = pm.getMascot("101");
        pm.closePet("101");
        // The window goes only when the service handles the next start command.
        service.startCommand(0, 2);
        assertFalse(windows().contains(mv));
        assertTrue(windows().isEmpty());
        // The close report names the pet as petid=101.
        until(() -> server.reports().stream().anyMatch(r -> r.startsWith("closepet:") && r.contains("petid=101")));
    }

    ViewGroup openMenu(MascotView mv) {
        ViewGroup menu = doubleTap(mv);
        // The pet, its speech bubble and the menu make three windows.
        assertEquals(3, windows().size());
        return menu;
    }

    /** Taps the pet twice, as a user opens its menu; returns the window added last, the menu's. */
    static ViewGroup doubleTap(MascotView mv) {
        // Two taps 100 ms apart, each held for 50 ms.
        long t = SystemClock.uptimeMillis();
        touch(mv, t, t, MotionEvent.ACTION_DOWN, 10, 10);
        touch(mv, t, t + 50, MotionEvent.ACTION_UP, 10, 10);
        touch(mv, t + 100, t + 100, MotionEvent.ACTION_DOWN, 10, 10);
        touch(mv, t + 100, t + 150, MotionEvent.ACTION_UP, 10, 10);
        List<View> views = windows();
        return (ViewGroup) views.get(views.size() - 1);
    }

    static boolean isWalking(Animation a) {
        return a instanceof WalkLeft || a instanceof WalkRight;
    }

    static void touch(View v, long down, long time, int action, float x, float y) {
        // Dispatched straight to the view with meta state 0, without passing through any window
        // input.
        v.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
    }

    static List<View> windows() {
        // ShadowWindowManagerImpl lists the views added as windows in this application, in the
        // order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    static WindowManager.LayoutParams params(View v) {
        // Overlay views carry WindowManager.LayoutParams, so their x and y here are the window's
        // position.
        return (WindowManager.LayoutParams) v.getLayoutParams();
    }

    /** Lets the pet's own thread run while the main looper and its clock move on. */
}
