/*
 * Renders one pet sprite on a transparent SurfaceView and turns touch gestures into pet behaviour.
 * The constructor sizes the sprite, sets up a Mascot controller and starts it updating, then
 * registers for surface callbacks. Once the surface exists, drawFrame paints the controller's
 * current frame and reschedules itself on the handler about every 16 ms until the surface is
 * destroyed. Gestures go through a GestureDetector: single taps pick a random action, scrolls drag
 * the pet, flings drive a Scroller that getX polls, and double taps open a floating menu whose
 * items toggle this pet's hidden, text and sound settings in PetManager.
 */
package com.sc.scpet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.sc.scpet.animations.Animation;
import com.sc.scpet.animations.CustomEntryAnimation;
import com.sc.scpet.animations.Falling;
import com.sc.scpet.animations.Hide;
import com.sc.scpet.data.PetConfig;
import com.sc.scpet.data.SpritesCache;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.activity.SettingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

@SuppressLint("ViewConstructor")
public class MascotView extends SurfaceView implements SurfaceHolder.Callback{

    public Context context;
    public Mascot controller;
    public floatmenu.FloatBallController floatBall;

    public double spriteSize;
    public double speedScale;
    PetBean petBean;
    public int petId;
    /**
     * Overwritten from each drawn frame's bitmap in drawFrame, so after the first frame they
     * follow the controller's current frame rather than the sprite set read in the constructor.
     */
    public int spriteHeight;
    public int spriteWidth;
    public boolean mirrored = false;
    public Timer timer = new Timer();
    /**
     * Only this task is cancelled in cancelTimerTask; the Timer itself is left alone there.
     */
    public TimerTask timerTask;

    /**
     * Show and hide callbacks; a single listener is held in mascotEventsListener.
     */
    public interface MascotEventsListener {
        void onShow();
        void onHide();
    }

    /**
     * Bound to the looper of the thread that constructs the view; it runs the draw loop and is
     * also handed to the Mascot controller.
     */
    private final Handler handler;
    /**
     * Posted by surfaceCreated and re-posted by drawFrame itself, which forms the draw loop;
     * removing it from the handler stops the loop.
     */
    private final Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            drawFrame();;
        }
    };
    private SpritesCache spriteManager;
    private Paint paint;

    private GestureDetector gestureDetector;

    ScreenBounds bounds;
    /**
     * Gates only the painting inside drawFrame; the loop keeps rescheduling while this is false,
     * so setting it back to true resumes drawing without reposting.
     */
    public boolean drawing = true;

    final long uniqueId;
    /**
     * Process-wide counter, so each view created in the process gets a distinct uniqueId, starting
     * at 0.
     */
    static final AtomicLong idCounter = new AtomicLong(0);

    /**
     * Drives fling motion; started in onFling and advanced from getX.
     */
    public Scroller scroller;

    public MascotEventsListener mascotEventsListener;

    /**
     * Reused across frames; setScale replaces the matrix contents each time, so transforms do not
     * pile up.
     */
    Matrix flipMatrix = new Matrix();

    public MascotView(Context ctx, PetBean petBean) {
        super(ctx);
        uniqueId = idCounter.getAndIncrement();
        this.handler = new Handler();
        this.petBean = petBean;
        // Throws NumberFormatException if the pet id string is not an integer.
        this.petId = Integer.parseInt(petBean.getPetid());
        this.context = ctx;
        spriteManager = SpritesCache.getInstance();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        setBackgroundColor(Color.TRANSPARENT);
        setZOrderOnTop(true);
        // Speed and size are each a PetConfig base constant plus a per-pet offset stored in
        // PetManager.
        speedScale = PetConfig.BASE_SPEED + PetManager.getInstance().getPetSpeed(String.valueOf(petId));
        spriteSize = PetConfig.BASE_SIZE + PetManager.getInstance().getPetSize(String.valueOf(petId));

        // Resizing before fetching makes the returned sprite set, and the dimensions read from it,
        // reflect spriteSize.
        spriteManager.resize(context, petId, spriteSize);
        Sprites spriteSet = spriteManager.get(context, petId);

        spriteHeight = spriteSet.getHeight();
        spriteWidth = spriteSet.getWidth();

        controller = new Mascot(this.petId, context, handler);
        // vip2 is true when the stored flag equals "0"; mode 1 is chosen only when that holds and
        // the pet has paytype 3, own 0 and tryon 1, otherwise mode 0.
        boolean vip2 = UserInfoManager.getVip2().equals("0");
        int paytype = this.petBean.getPaytype();
        int own = this.petBean.getOwn();
        int tryon = this.petBean.getTryon();
        boolean tempVip =  vip2 && paytype ==3 && own == 0 && tryon ==1;
        int mode = tempVip ? 1 : 0;
        controller.setMode(mode);

        bounds = new ScreenBounds(context,false);
        // The controller gets its sprites, speed and bounds before it starts updating.
        controller.attach(spriteSet, speedScale, bounds);
        controller.startUpdating();


        // Mark PNG content as transparent to avoid opaque background display
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        // Register SurfaceView lifecycle callback
        getHolder().addCallback(this);

        // gestureListener is a field initializer, which runs before the constructor body, so it is
        // already set here.
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.scroller = new Scroller(context);


        // floatBall stays null until this runs.
        initFloatBall();

    }

    /**
     * Icon names are picked from the current PetManager state once per call, so this runs again on
     * each double tap to show the current hidden, text and sound state.
     */
    private void setupFloatMenu(){

        com.huxq17.floatball.libarary.menu.MenuItem settingMenuItem = new com.huxq17.floatball.libarary.menu.MenuItem(com.huxq17.floatball.libarary.utils.BackGroudSeletor.getdrawble("setting", context)) {
            @Override
            public void action() {
                floatBall.hideMenu();
                Intent setting = new Intent(context, SettingDialog.class);
                // NEW_TASK is required when starting an activity from a non-Activity context.
                setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setting.putExtra("pet",petBean);
                context.startActivity(setting);


            }
        };

        com.huxq17.floatball.libarary.menu.MenuItem backMenuItem = new com.huxq17.floatball.libarary.menu.MenuItem(com.huxq17.floatball.libarary.utils.BackGroudSeletor.getdrawble("back", context)) {
            @Override
            public void action() {
                floatBall.hideMenu();
                Intent setting = new Intent(context, MainActivity.class);
                setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(setting);
            }
        };

        // The icon reflects the state before any toggle: hide2 when currently hidden, else hide1.
        String hideICON = "hide1";
        if (PetManager.getInstance().isHidden(String.valueOf(petId))){
            hideICON = "hide2";
        }


        com.huxq17.floatball.libarary.menu.MenuItem hideMenuItem = new com.huxq17.floatball.libarary.menu.MenuItem(com.huxq17.floatball.libarary.utils.BackGroudSeletor.getdrawble(hideICON, context)) {
            @Override
            public void action() {
                floatBall.hideMenu();
                // The state is toggled first and then read back, so the branch follows the new
                // state.
                PetManager.getInstance().toggleHidden(String.valueOf(petId));
              if (PetManager.getInstance().isHidden(String.valueOf(petId))){
                  // Hiding plays Hide in the controller's current direction and resets its
                  // position.
                  Animation animation = new Hide(controller.getDirection());
                  controller.setAnimation(animation);
                  controller.resetPosition();
                  MobclickAgent.onEvent(context, "PET_HIDE","PET_HIDE");
              }
              else {
                  // The pet falls back in with flip 1 when the current animation faces LEFT and -1
                  // otherwise.
                  int flip = -1;

                  // if it's currently facing left
                  if (controller.getAnimation().getDirection() == Animation.Direction.LEFT) {
                      flip = 1;
                  } else {
                      flip = -1;
                  }
                  Falling f = new Falling(flip);
                  controller.setAnimation(f);
                  MobclickAgent.onEvent(context, "PET_SHOW","PET_SHOW");

              }

            }
        };

        String textICON = "text1";
        if (PetManager.getInstance().isTextEnabled()){
            textICON = "text2";
        }
        com.huxq17.floatball.libarary.menu.MenuItem textMenuItem = new com.huxq17.floatball.libarary.menu.MenuItem(com.huxq17.floatball.libarary.utils.BackGroudSeletor.getdrawble(textICON, context)) {
            @Override
            public void action() {
                floatBall.hideMenu();
                // The analytics event is named from the toggled state: PET_OPEN_WORD if text is
                // now on, else PET_CLOSE_WORD.
                PetManager.getInstance().toggleText();
                String flag = "PET_CLOSE_WORD";
                if (PetManager.getInstance().isTextEnabled()){
                    flag="PET_OPEN_WORD";

                }          MobclickAgent.onEvent(context, flag,flag);

            }
        };

        String soundICON = "sound1";
        if (PetManager.getInstance().isSoundEnabled()){
            soundICON = "sound2";
        }

       com.huxq17.floatball.libarary.menu.MenuItem soundMenuItem = new com.huxq17.floatball.libarary.menu.MenuItem(com.huxq17.floatball.libarary.utils.BackGroudSeletor.getdrawble(soundICON, context)) {
            @Override
            public void action() {
                floatBall.hideMenu();
                PetManager.getInstance().toggleSound();
                String flag = "PET_CLOSE_SOUND";
                // Same pattern as text: the event reflects the state after toggling.
                if (PetManager.getInstance().isSoundEnabled()){
                    flag = "PET_OPEN_SOUND";
                }
                MobclickAgent.onEvent(context, flag,flag);

            }
        };


        // Existing items are cleared before the new set is added, because this runs again on every
        // double tap; the order is hide, setting, text, sound.
        floatBall.clearMenuItems();
        floatBall.addMenuItem(hideMenuItem)
                 .addMenuItem(settingMenuItem)
                .addMenuItem(textMenuItem)
                 .addMenuItem(soundMenuItem)
                .build();

    }

    private void initFloatBall(){
        // The ball is 45 dp converted to pixels and docked at the right centre; the menu below is
        // 225 x 50 dp.
        int size = com.huxq17.floatball.libarary.utils.DensityUtil.dip2px(context, 45f);
        Drawable logo = com.huxq17.floatball.libarary.utils.BackGroudSeletor.getdrawble( "ic_floatball", context);
        FloatBallCfg ballCfg = new FloatBallCfg(size, logo, FloatBallCfg.Gravity.RIGHT_CENTER);
        ballCfg.setHideHalfLater(false);


        int width = com.huxq17.floatball.libarary.utils.DensityUtil.dip2px(context,225f);
        int hight = com.huxq17.floatball.libarary.utils.DensityUtil.dip2px(context,50f);
        com.huxq17.floatball.libarary.menu.FloatMenuCfg menuSize = new com.huxq17.floatball.libarary.menu.FloatMenuCfg(width,hight);
        // setupFloatMenu uses floatBall, so it must run after this assignment.
        floatBall = new floatmenu.FloatBallController(context, ballCfg,menuSize);
        setupFloatMenu();
    }

    public void cancelTimerTask(){
        // Does nothing when no task has been set.
        if (timerTask != null){
            timerTask.cancel();
        }
    }

    /**
     * Stops the controller only; the draw loop keeps running.
     */
    public void pause() { controller.stop(); }

    /**
     * Pet position captured at touch down; onScroll adds the finger's total displacement to it.
     */
    private int downX;
    private int downY;

    GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            if (controller != null) {
                // During a CustomEntryAnimation the touch is consumed and no drag origin is
                // recorded.
                if (controller.getAnimation() instanceof CustomEntryAnimation) {
                    return true; // Ignore touches during the entry animation
                }
                downX = controller.getX();
                downY = controller.getY();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (controller != null) {
                if (controller.getAnimation() instanceof CustomEntryAnimation)
                    return true; // Consume but ignore
            }
            controller.pickRandomAction();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (controller != null) {
                if (controller.getAnimation() instanceof CustomEntryAnimation)
                    return true; // Consume but ignore
            }

            // The menu opens at the pet's current position, is rebuilt so its icons match the
            // current state, and the controller stays paused while it shows.
            floatBall.posX = controller.getX();
            floatBall.posY = controller.getY();

            setupFloatMenu();
            floatBall.showMenu();
            controller.setPaused(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (controller != null) {
                if (controller.getAnimation() instanceof CustomEntryAnimation)
                    return true; // Consume but ignore
            }
            // Flings act only when Animation.loopEnabled is set; velocity is damped, e.g. 2000 x
            // 1000 px/s becomes 1200 x 100, so throws travel mostly sideways.
            if (Animation.loopEnabled) {
                velocityX *= 0.6f;
                velocityY *= 0.1f;
                controller.setTarget((int) velocityX, (int) velocityY);
                // The Scroller may overshoot the screen bounds by up to 100 px on each side; getX
                // then feeds its positions to the controller until it stops.
                scroller.fling(controller.getX(), controller.getY(), (int) velocityX, (int) velocityY,
                        bounds.getLeft() - 100, bounds.getRight() + 100,
                        bounds.getTop() - 100, bounds.getBottom() + 100);
            }
            return true; // Consume
        }


        @Override
        public boolean onScroll(MotionEvent event1,
                                MotionEvent event2,
                                float distanceX, float distanceY) {
            if (controller != null) {
                if (controller.getAnimation() instanceof CustomEntryAnimation) {
                    return true; // Consume but ignore
                }
            }
            // Uses the total displacement since the first touch rather than the per-event
            // distance, e.g. pet at (300,500) and finger moved +40,-20 gives moveTo(340,480).
            int xDiff = (int)(event2.getRawX() - event1.getRawX());
            int yDiff = (int) (event2.getRawY() - event1.getRawY());
            moveTo(downX + xDiff, downY + yDiff);
            return false;
        }

    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // performClick runs for every event, not only taps.
        super.dispatchTouchEvent(event);
        performClick();
        // ACTION_UP ends any drag before the detector sees it; the detector's result is what this
        // method returns.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTouchUp();
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void moveTo(int x, int y) {
        controller.beginDrag(x, y);
    }

    public void drawFrame() {
        if (drawing) {
            // lockCanvas returns null when the surface is not available, and then nothing is drawn
            // or posted for this frame.
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                Bitmap frame = controller.getFrameBitmap();
                if (frame != null) {
                    // Clears to fully transparent pixels, since the surface format is TRANSPARENT
                    // and the previous frame would otherwise remain.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    spriteHeight = frame.getHeight();
                    spriteWidth = frame.getWidth();
                    // Alpha is PetConfig.MIN_ALPHA plus the per-pet value, read each frame so
                    // setting changes apply at once.
                    int alpha = PetConfig.MIN_ALPHA + PetManager.getInstance().getPetAlpha(String.valueOf(petId));
                    paint.setAlpha(alpha);
                    // Draw the frame as is, or mirrored horizontally
                    if (controller.animationEnded) {
                        canvas.drawBitmap(frame, 0, 0, paint);
                    }
                    else {
                        // Scale -1 mirrors about x=0 and postTranslate shifts the image back into
                        // view: with width 120, source x 0 lands at 120 and x 120 at 0.
                        flipMatrix.setScale(-1, 1);
                        flipMatrix.postTranslate(spriteWidth, 0);
                        canvas.drawBitmap(frame, flipMatrix, paint);
                    }

                }



                getHolder().unlockCanvasAndPost(canvas);
            }
        }
        // Removing pending posts first keeps a single loop running even when surfaceCreated posts
        // again; rescheduling happens whether or not anything was drawn.
        handler.removeCallbacks(drawRunnable);
        handler.postDelayed(drawRunnable, 16); // ~60fps
    }

    public void onTouchUp() {
        controller.endDrag();
    }

    public long getUniqueId() {
        return uniqueId;
    }

    @Override
    public float getX() {
        // While a fling is in progress, take the position from the scroller.
        if (controller.hasTarget()) {
            // Each getX call advances the Scroller one step and moves the pet; once it finishes,
            // the target is cleared. getY does not step it, so it returns the position left by the
            // last getX.
            if (scroller.computeScrollOffset())
                controller.dropAt(scroller.getCurrX(), scroller.getCurrY());
            else
                controller.clearTarget();
        }
        return controller.getX();
    }

    @Override
    public float getY() {
        return controller.getY();
    }

    /**
     * Rebuilds screen bounds from the given context and has the controller re-enter within them;
     * later flings are limited by the new bounds.
     */
    public void resetBounds(Context notificationPanel) {
        bounds = new ScreenBounds(notificationPanel,false);
        controller.enterScreen(bounds);
    }

    /**
     * Only stops painting; the handler loop still ticks every 16 ms.
     */
    public void pauseDrawing() {
        drawing = false;
    }

    public void resumeDrawing() {
        drawing = true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setBubble(View bubble) {
        controller.setBubbleView(bubble);
    }

    public void setMascotEventsListener(MascotEventsListener listener) {
        mascotEventsListener = listener;
    }

    /**
     * The parameter goes only to the controller. The speedScale field is left unchanged.
     */
    public void setSpeedMultiplier(double scale) {
        controller.setSpeedScale(scale);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Canvas can be acquired, start drawing loop
        handler.post(drawRunnable);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // Can handle screen size changes here if needed
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Stops the draw loop; surfaceCreated starts it again when a new surface appears.
        handler.removeCallbacks(drawRunnable);
    }


}
