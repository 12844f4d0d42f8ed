/*
 * Moves one desktop pet sprite around a clamped screen area on a background thread. Each frame it
 * picks and advances an Animation, and it can show a text bubble or play a sound beside the pet.
 * UpdateThread calls update() about every 30 ms: updateState() chooses a drag, fling or follow-on
 * animation, the animation's offsets are applied scaled by speedScale, the animation advances
 * itself, and climb, entry and hide poses are then pinned to an edge or the centre. Touch
 * handling, beginDrag, dropAt and setTarget only set the dragging and hasTarget flags, which
 * updateState reads on the next frame. attach must run before startUpdating because it supplies
 * the sprites, bounds, speed and first animation that update() reads.
 */
package com.sc.scpet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.scpet.animations.Animation;
import com.sc.scpet.animations.BounceAnimation;
import com.sc.scpet.animations.ClimbLeft;
import com.sc.scpet.animations.ClimbLeftAnimation;
import com.sc.scpet.animations.ClimbRight;
import com.sc.scpet.animations.ClimbRightAnimation;
import com.sc.scpet.animations.ClimbTopLeftAnimation;
import com.sc.scpet.animations.ClimbTopRightAnimation;
import com.sc.scpet.animations.CustomAnimation;
import com.sc.scpet.animations.CustomEntryAnimation;
import com.sc.scpet.animations.DefaultWalkAnimation;
import com.sc.scpet.animations.Dragging;
import com.sc.scpet.animations.Falling;
import com.sc.scpet.animations.Flinging;
import com.sc.scpet.animations.Hide;
import com.sc.scpet.animations.JumpLeft;
import com.sc.scpet.animations.JumpLeftStatic;
import com.sc.scpet.animations.JumpRight;
import com.sc.scpet.animations.JumpRightStatic;
import com.sc.scpet.animations.WalkLeft;
import com.sc.scpet.animations.WalkRight;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Mascot {
    /**
     * Calls update() and then sleeps getFrameDelay() ms, until running is cleared or the thread is
     * interrupted. stop() does both, so an interrupt during the sleep ends the loop at once
     * instead of after one more frame.
     */
    private class UpdateThread extends Thread {
        /**
         * Volatile so that a write by stop() on another thread is seen by this loop.
         */
        volatile boolean running = true;
        public void run() {
            while (running) {
                try {
                    update();
                    // The sleep follows each update, so the frame period is the update time plus
                    // 30 ms.
                    Thread.sleep(Mascot.this.getFrameDelay());
                } catch (InterruptedException e) {
                    // Thread was interrupted
                    this.running = false;
                }
            }
        }
    }

    private Context context;
    int mascotId;
    /**
     * Holds the last touch point and the tracked pointer id while a finger drags the pet.
     */
    private TouchTracker touchTracker = new TouchTracker();
    private Animation currentAnimation;
    /**
     * posX and posY are the sprite's top-left corner inside the widened bounds; the size and
     * offsets are copied from Sprites in setSprites.
     */
    private int posX, posY, spriteWidth, spriteHeight, xOffset, yOffset;

    /**
     * Bounds widened by the sprite offsets in attach or enterScreen; every move is clamped against
     * these.
     */
    private ScreenBounds screenBounds;
    private boolean dragging = false;
    private UpdateThread updateThread;

    /**
     * Set every frame in update() to the current animation's isFacingLeft() result, just before
     * the animation advances.
     */
    public volatile boolean animationEnded;

    private int targetX, targetY;
    private boolean hasTarget = false;

    public Sprites sprites;
    /**
     * Multiplier for each frame's animation offsets; setSpeedScale shows how it is derived.
     */
    private double speedScale;

    //聊天气泡
    public String bubbleText;
    boolean paused;// 为 true 时停止宠物动画
    View bubbleView;
    /**
     * Wall-clock ms before which hideBubble leaves the bubble up and speakIfIdle stays quiet; 0
     * lets the next hideBubble hide it at once.
     */
    long bubbleHideTime;
    /**
     * update() posts bubble work and delayed tasks through this handler, so view changes run on
     * the handler's thread, not the update thread.
     */
    Handler handler;
    //为 1 时，一小时后宠物离开桌面
    int mode;
    /**
     * elapsedRealtime at construction; mode 1 compares against this to start Hide after one hour.
     */
    long startTime;

    /**
     * Records only identity, context, handler and the start time; sprites, bounds and the first
     * animation come later from attach.
     */
    public Mascot(int mascotId, Context context, Handler handler) {

        this.mascotId = mascotId;
        this.context = context;
        this.handler = handler;
        startTime = SystemClock.elapsedRealtime();
    }

    private void setScreenBounds(ScreenBounds screenBounds) {
        this.screenBounds = screenBounds;
    }

    /**
     * Clamps to the range left to right minus spriteWidth, so the whole sprite stays inside; e.g.
     * left 0, right 1080 and width 200 turn 1000 into 880.
     */
    private void moveToX(int destX) {
        if (destX < screenBounds.getLeft())
        {
            this.posX = screenBounds.getLeft();
        }
        else if (destX > screenBounds.getRight() - this.spriteWidth)
        {
            this.posX = screenBounds.getRight() - this.spriteWidth;
        }
        else
            this.posX = destX;
    }

    /**
     * Clamps to the range top to bottom minus spriteHeight; e.g. bottom 1800 and height 300 turn
     * 1600 into 1500.
     */
    private void moveToY(int destY) {
        if (destY > screenBounds.getBottom() - this.spriteHeight)
        {
            this.posY = screenBounds.getBottom() - this.spriteHeight;
        }
        else if (destY < screenBounds.getTop())
        {
            this.posY = screenBounds.getTop();
        }
        else
            this.posY = destY;
    }

    /**
     * Relative moves go through the same clamping, so an offset that would leave the area stops at
     * the edge.
     */
    private void shiftX(int offsetX) {
        moveToX(this.posX + offsetX);
    }

    private void shiftY(int offsetY) {
        moveToY(this.posY + offsetY);
    }

    /**
     * The edge flags use the same limits the clamps enforce, so a sprite pushed to an edge reads
     * as touching it. The order of precedence is: dragging, then a fling target, then finishing a
     * drag or fling through computeNext.
     */
    private void updateState() {
        // Within 10 px of the top still counts as at the top; e.g. top -30 accepts posY up to -20.
        boolean atTop = this.posY <= screenBounds.getTop() + 10;
        boolean atBottom = this.posY + this.spriteHeight >= screenBounds.getBottom();
        boolean atLeft = this.posX <= screenBounds.getLeft();
        boolean atRight = this.posX + this.spriteWidth >= screenBounds.getRight();

        if (dragging)
        {
            if (!(currentAnimation instanceof Dragging))
                currentAnimation = new Dragging();
        }
        else if (hasTarget)
        {
            // beginDrag sets pendingSwitch and this consumes it, so only one Flinging starts per
            // drag even though hasTarget stays true until clearTarget.
            if (!(currentAnimation instanceof Flinging) && pendingSwitch)
            {
                pendingSwitch = false;
                currentAnimation = new Flinging(targetX);
            }
        }
        else if (currentAnimation instanceof Dragging)
        {
            // The Dragging animation gets the edge flags before computeNext picks the next
            // animation; that next animation gets them again below.
            currentAnimation.applyInput(atTop, atBottom, atLeft, atRight);
            currentAnimation = ((Dragging) currentAnimation).computeNext(this.mascotId);
        }
        else if (currentAnimation instanceof Flinging)
        {
            currentAnimation = ((Flinging) currentAnimation).computeNext(this.mascotId);
        }
        // Runs after every branch, so a freshly created animation also learns the current edges in
        // the same frame.
        currentAnimation.applyInput(atTop, atBottom, atLeft, atRight);
    }

    /**
     * Caches the size and offsets so moves and edge checks do not have to query sprites each
     * frame.
     */
    private void setSprites(Sprites sprites) {
        this.sprites = sprites;
        this.spriteHeight = sprites.getHeight();
        this.spriteWidth = sprites.getWidth();
        this.xOffset = sprites.getXOffset();
        this.yOffset = sprites.getYOffset();
    }

    private void moveTo(int destX, int destY) {
        moveToX(destX);
        moveToY(destY);
    }

    /**
     * Rebuilds the bounds widened by xOffset on each side and restarts with Falling. Unlike
     * attach, it does not raise the top by yOffset. Synchronized with update(), so a frame never
     * sees new bounds with the old animation.
     */
    public synchronized void enterScreen(ScreenBounds screen) {
        setScreenBounds(new ScreenBounds(screen.getTop(), screen.getBottom(), screen.getLeft() - xOffset, screen.getRight() + xOffset));

        currentAnimation = new Falling();
    }

    public void setBubbleView(View view) {
        bubbleView = view;
    }

    /**
     * Only records the target; updateState starts Flinging toward targetX on a later frame, once
     * dragging is false and pendingSwitch is still set.
     */
    public void setTarget(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        this.hasTarget = true;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * An inactive pet stands still (see setPaused).
     */
    public void setActive(boolean active) {
        setPaused(!active);
    }

    /**
     * Speeds at or below 0.1 become 1.0 and all others gain 0.9; e.g. 0.5 gives 1.4 and 0.11 gives
     * 1.01, so the stored scale is never below 1.0.
     */
    public void setSpeedScale(double speedScale) {
        if (speedScale <= 0.1)
        {
            speedScale = 1.0;
        }
        else
        {
            speedScale += 0.9;
        }
        this.speedScale = speedScale;
    }

    /**
     * Mode 1 makes update() send the pet into Hide one hour after construction.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 显示气泡
     */
    void showBubble(final String txt) {
        // Chooses a bubble image by text length (num 1 to 4) and by pose (type 1 to 6), keeps it
        // up for 2 to 4 s, and pads the text with newlines and spaces so it fits that image's
        // shape. Empty or null text returns without touching the bubble.
        if (TextUtils.isEmpty(txt))
        {
            return;
        }
        // The text view's id is looked up by name at run time rather than through the generated R
        // class.
        int id = context.getResources().getIdentifier("seekBar_bubble_tv", "id", context.getPackageName());//获取ti的id值
        TextView textView = bubbleView.findViewById(id);
        bubbleView.setVisibility(View.VISIBLE);

        // Size class by length: up to 6 chars gives 1, 7 to 10 gives 2, 11 to 20 gives 3, and
        // longer text gives 4; e.g. a 15-char text gives num 3.
        int num = 1;
        if (txt.length() <= 6)
        {
            num = 1;
        }
        else if (txt.length() <= 10)
        {
            num = 2;
        }
        else if (txt.length() <= 20)
        {
            num = 3;
        }
        else
        {
            num = 4;
        }
        // Display time by length: up to 10 chars 2 s, 11 to 20 chars 3 s, longer 4 s.
        int seconds = 2;
        if (txt.length() <= 10)
        {
            seconds = 2;
        }
        else if (txt.length() <= 20)
        {
            seconds = 3;
        }
        else
        {
            seconds = 4;
        }

        // hideBubble, which update() posts every frame, keeps the bubble up until this time.
        this.bubbleHideTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);

        Point screenSize = ScreenUtils.getScreenSize(this.context);
        // mirror is true when the pet's left edge lies in the left half of the screen; e.g. x 300
        // on a 1080 px screen.
        boolean mirror = getX() < (int) (((double) screenSize.x) * 0.5);

        // Type by pose: 1 or 2 for a top climb in the left or right half, 5 on the left wall, 6 on
        // the right wall, 3 or 4 elsewhere in the left or right half.
        int type = 4;

        if (this.currentAnimation instanceof ClimbTopLeftAnimation || this.currentAnimation instanceof ClimbTopRightAnimation)
        {
            type = mirror ? 1 : 2;
        }
        else if (this.currentAnimation instanceof ClimbLeftAnimation || this.currentAnimation instanceof ClimbLeft)
        {
            type = 5;
        }
        else if (this.currentAnimation instanceof ClimbRightAnimation || this.currentAnimation instanceof ClimbRight)
        {
            type = 6;
        }
        else
        {
            type = mirror ? 3 : 4;
        }

        // One-line bubbles share a single image; the others are named by size and type, e.g. num 3
        // and type 5 give bubble_3_5.
        String mipmapName = num == 1 ? "bubble_1" : String.format("bubble_%d_%d", num, type);
        int bubble_type1 = this.context.getResources().getIdentifier(mipmapName, "drawable", context.getPackageName());
        ImageView bgIv = bubbleView.findViewById(R.id.bg);
        bgIv.setImageResource(bubble_type1);

        int offy = 0;
        // Only the largest bubble is shifted down: 12 dp under a top climb, 5 dp otherwise, and 0
        // for all smaller sizes.
        if (num == 4)
        {
            if (type == 1 || type == 2)
            {
                offy = 12;
            }
            else
            {
                offy = 5;
            }
        }
        bgIv.setPadding(0, com.huxq17.floatball.libarary.utils.DensityUtil.dip2px(this.context, offy), 0, 0);

        // Stores size and pose together as num*100+type; e.g. num 3 and type 5 give 305.
        bubbleView.setTag(num * 100 + type);


        StringBuilder sb = new StringBuilder();
        // Leading newlines push the text down into the bubble body. Top-climb bubbles (types 1 and
        // 2) get an extra one, and size 4 starts with fewer.
        String hy = "\n\n";
        if (num == 1)
        {
            // Lines are cut at 10 chars; the last two arguments are the counts of spaces added
            // before and after each line.
            sb.append(hy).append(wrapText(txt, 10, 2, 0));
        }
        else if (num == 2)
        {
            // Side margins depend on the pose, so the text clears the bubble's pointer side.
            int left = 4;
            int right = 0;
            if (type == 5)
            {
                left = 4;
                right = 0;
            }
            else if (type == 6)
            {
                left = 0;
                right = 2;
            }
            else if (type == 1)
            {
                left = 0;
                right = 2;
                hy = "\n\n\n";
            }
            else if (type == 2)
            {
                left = 2;
                right = 0;
                hy = "\n\n\n";
            }
            else if (type == 3)
            {
                left = 0;
                right = 2;
            }
            else if (type == 4)
            {
                left = 0;
                right = 0;
            }
            sb.append(hy).append(wrapText(txt, 10, left, right));
        }
        else if (num == 3)
        {

            if (type == 5)
            {
                hy = "\n\n";
            }
            else if (type == 6)
            {
                hy = "\n\n";
            }
            else if (type == 1)
            {
                hy = "\n\n\n";
            }
            else if (type == 2)
            {
                hy = "\n\n\n";
            }
            else if (type == 3)
            {
                hy = "\n\n";
            }
            else if (type == 4)
            {
                hy = "\n\n";
            }
            sb.append(hy).append(wrapText(txt, 10, 4, 4));
        }
        else
        {
            int left = 4;
            int right = 4;
            // The largest bubble starts one line down, or two lines under a top climb, and for
            // types 1 to 4 it uses no side spaces.
            hy = "\n";
            if (type == 5)
            {
                hy = "\n";
                left = 4;
                right = 0;
            }
            else if (type == 6)
            {
                hy = "\n";
                left = 0;
                right = 4;
            }
            else if (type == 1)
            {
                hy = "\n\n";
                left = 0;
                right = 0;
            }
            else if (type == 2)
            {
                hy = "\n\n";
                left = 0;
                right = 0;
            }
            else if (type == 3)
            {
                hy = "\n";
                left = 0;
                right = 0;
            }
            else if (type == 4)
            {
                hy = "\n";
                left = 0;
                right = 0;
            }
            sb.append(hy).append(wrapText(txt, 10, left, right));
        }
        textView.setText(sb);
    }

    /**
     * Stays silent during a fling, bounce, fall, drag, jump or entry animation, while no bubble
     * view is attached, or while the current bubble's time has not yet run out.
     */
    void speakIfIdle(boolean rd) {

        if (currentAnimation instanceof Flinging ||
                currentAnimation instanceof BounceAnimation ||
                currentAnimation instanceof Falling ||
                currentAnimation instanceof Dragging ||
                currentAnimation instanceof JumpLeft ||
                currentAnimation instanceof JumpRight ||
                currentAnimation instanceof JumpLeftStatic ||
                currentAnimation instanceof JumpRightStatic ||
                currentAnimation instanceof CustomEntryAnimation)
        {
            return;
        }
        if (bubbleView == null || System.currentTimeMillis() < bubbleHideTime)
        {
            return;
        }
        // Custom animations pass their own texts to pickDialogText; all other animations pass an
        // empty list, and rd is passed through unchanged.
        List list = new ArrayList<>();
        if (currentAnimation instanceof CustomAnimation)
        {
            list = ((CustomAnimation) currentAnimation).getTexts();
        }

        showBubble(PetManager.getInstance().pickDialogText(mascotId, list, rd));
    }

    /**
     * Requires attach first, because update() reads the sprites, screenBounds and currentAnimation
     * set there. stop() reaches only the thread stored by the most recent call.
     */
    public void startUpdating() {
        this.updateThread = new UpdateThread();
        if (this.updateThread.getState() == Thread.State.NEW)
            this.updateThread.start();
    }

    /**
     * Synchronized with setAnimation and enterScreen, so animation swaps made from other threads
     * land between frames. While the pet is paused, the whole frame is skipped, including the
     * bubble and timer work below.
     */
    public synchronized void update() {
        if (paused)
        {
            return;
        }

        updateState();

        // Offsets are scaled and then truncated toward zero; e.g. 3 × 1.4 = 4.2 moves 4 px, and -3
        // × 1.4 moves -4 px.
        shiftX((int) (currentAnimation.getOffsetX() * speedScale));
        shiftY((int) (currentAnimation.getOffsetY() * speedScale));

        animationEnded = currentAnimation.isFacingLeft();
        // The animation's update returns the animation to use from now on; it is stored before the
        // pinning below.
        currentAnimation = currentAnimation.update(this.mascotId, this.sprites);

        // Poses that cling to an edge are pinned there after the move, overriding the clamped
        // result: a top climb at the top, a wall climb flush with the left or right wall.
        if (currentAnimation instanceof ClimbTopLeftAnimation || currentAnimation instanceof ClimbTopRightAnimation)
        {
            posY = this.screenBounds.getTop();
        }
        else if (currentAnimation instanceof ClimbLeftAnimation)
        {
            posX = this.screenBounds.getLeft();
        }
        else if (currentAnimation instanceof ClimbRightAnimation)
        {
            posX = this.screenBounds.getRight() - this.spriteWidth;
        }
        else if (currentAnimation instanceof CustomEntryAnimation)
        {
            // The entry animation is centred in unwidened bounds that end above the status bar,
            // using the current frame bitmap's size; e.g. width 1080 and a 200 px bitmap give x
            // 440.
            ScreenBounds screenBounds = new ScreenBounds(context, false);
            posX = (int) ((double) (screenBounds.getRight() - screenBounds.getLeft() - (int) (getFrameBitmap().getWidth())) * 0.5);
            posY = (int) ((double) (screenBounds.getBottom() - screenBounds.getTop() - (int) (getFrameBitmap().getHeight())) * 0.5);
        }
        else if (currentAnimation instanceof Hide)
        {
            if (currentAnimation.getDirection() == Animation.Direction.LEFT)
            {
                // Hide parks the sprite at the left edge plus 20 % of its width, or the right edge
                // minus 120 % of its width; e.g. right 1180 and width 200 give 940.
                posX = this.screenBounds.getLeft() + (int) (this.spriteWidth * 0.2F);
            }
            else
            {
                posX = this.screenBounds.getRight() - (int) (this.spriteWidth * 1.2F);
            }
        }

        //隐藏气泡
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideBubble();
            }
        });

        //隐藏宠物
        if (this.mode == 1 && !(currentAnimation instanceof Hide))
        {
            long time = SystemClock.elapsedRealtime();
            long step = TimeUnit.HOURS.toMillis(1);
            if (time > this.startTime + step)
            {
                // getDirection picks the side by which half of the bounds posX lies in.
                currentAnimation = new Hide(this.getDirection());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBubble("时间到了，小主，喜欢就购买领养我吧！");
                        // Set after showBubble, so the farewell stays for 5 s instead of the 2 to
                        // 4 s chosen from its length.
                        bubbleHideTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5);
                    }
                }, 100L);
                //消失掉
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideBubble();
                        // Runs 5000 ms after posting, the same time the farewell bubble is held
                        // for.
                        PetManager.getInstance().closePet(String.valueOf(mascotId));
                    }
                }, 5000L);
            }

        }
        // When the animation's tick is 1, a chat attempt is posted. It notifies PetManager.onTick,
        // then stops if the animation that is current when it runs is locked, if text is off, if
        // more than one pet exists, or if the pet is hiding.
        if (currentAnimation.tick == 1)
        {
            //主动搭讪，发言
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PetManager.getInstance().onTick();
                    //是否被锁,被锁就不动作了
                    if (currentAnimation.getLocked())
                    {
                        return;
                    }
                    if (!PetManager.getInstance().isTextEnabled())
                    {
                        return;
                    }
                    if (PetManager.getInstance().getPetCount() > 1)
                    {
                        return;
                    }
                    if (currentAnimation instanceof Hide)
                    {
                        return;
                    }
                    //5% 几率
                    Random random = new Random();
                    int max = 100;
                    // nextInt(100) returns 0 to 99, so the values 0 to 4 give a 5 in 100 chance.
                    int num = random.nextInt(max);
                    if (num < 5)
                    {
                        speakIfIdle(false);
                    }
                }
            }, (long) (100L));
        }
    }

    /**
     * beginDrag sets this and updateState clears it when it starts a Flinging, which limits a drag
     * to one fling.
     */
    boolean pendingSwitch;

    /**
     * Jumps to the given point (clamped) and sets both dragging and pendingSwitch, so a later
     * setTarget leads to Flinging once the drag ends.
     */
    public void beginDrag(int x, int y) {
        moveToX(x);
        moveToY(y);
        dragging = true;
        pendingSwitch = true;
    }

    public void endDrag() {
        dragging = false;
    }

    public void clearTarget() {
        hasTarget = false;
    }

    /**
     * Unlike endDrag, this also places the pet; pendingSwitch is left unchanged.
     */
    public void dropAt(int x, int y) {
        moveToX(x);
        moveToY(y);
        dragging = false;
    }

    public Animation getAnimation() {
        return currentAnimation;
    }

    /**
     * Cuts txt into maxLen-char pieces; each piece gets left spaces before it, right spaces after
     * it, and a newline. E.g. a 12-char text with 10, 2, 0 gives two spaces, 10 chars and a
     * newline, then two spaces, 2 chars, 8 spaces and a newline. Empty text gives one line of
     * spaces.
     */
    String wrapText(String txt, int maxLen, int left, int right) {
        StringBuffer textOut = new StringBuffer();
        while (txt.length() > maxLen) {
            for (int i = 0; i < left; i++) {
                textOut.append(" ");
            }
            textOut.append(txt.substring(0, maxLen));

            for (int i = 0; i < right; i++) {
                textOut.append(" ");
            }

            textOut.append("\n");
            txt = txt.substring(maxLen);
        }

        for (int i = 0; i < left; i++) {
            textOut.append(" ");
        }
        textOut.append(txt);
        // Pads the final piece to maxLen so every line has the same width; a text of exactly
        // maxLen chars stays on one line with no padding.
        int len = maxLen - txt.length();
        for (int i = 0; i < len; i++) {
            textOut.append(" ");
        }
        for (int i = 0; i < right; i++) {
            textOut.append(" ");
        }
        textOut.append("\n");
        return textOut.toString();
    }

    public Bitmap getFrameBitmap() {
        // Looks up the current frame by name in sprites; if the frame is missing, the animation
        // and frame names are logged and null is returned.
        Bitmap bmp = sprites.get(currentAnimation.getFrameName());
        if (bmp == null)
        {
            Log.e("Mascot", "getFrameBitmap FAIL:" + currentAnimation.getName() + ":" + currentAnimation.getFrameName());
        }
        return bmp;
    }

    public Animation.Direction getDirection() {
        // Compares the left edge posX, not the sprite centre, with the midpoint of the widened
        // bounds; e.g. bounds -50 to 1130 give a midpoint of 540.
        if (this.posX > (int) ((screenBounds.getLeft() + screenBounds.getRight()) * 0.5F))
        {
            return Animation.Direction.RIGHT;
        }
        else
            return Animation.Direction.LEFT;
    }

    public int getX() {
        return posX;
    }

    public int getY() {
        return posY;
    }

    /**
     * Drags by following one pointer and moving by each MOVE's delta. Returns the dragging flag as
     * it stands after the event is handled.
     */
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getActionMasked();

        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                int index = event.getActionIndex();
                final float x = event.getX(index);
                final float y = event.getY(index);

                // A down within 20 px around the sprite's rectangle starts a drag; e.g. posX 100
                // and width 200 accept x strictly between 80 and 320.
                if (event.getX() > posX - 20 && event.getY() > posY - 20 && event.getX() < posX + spriteWidth + 20 && event.getY() < posY + spriteHeight + 20)
                {
                    dragging = true;
                    touchTracker.lastX = x;
                    touchTracker.lastY = y;
                    touchTracker.pointerId = event.getPointerId(0);
                }
                else if (dragging)
                {
                    touchTracker.reset();
                    dragging = false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (dragging)
                {
                    // If the tracked pointer is gone, findPointerIndex returns -1 and pointer 0 is
                    // used instead.
                    final int pointerIndex = event.findPointerIndex(touchTracker.pointerId);
                    final float x = event.getX(pointerIndex == -1 ? 0 : pointerIndex);
                    final float y = event.getY(pointerIndex == -1 ? 0 : pointerIndex);
                    // Moves by the change since the last event, so the grab point stays under the
                    // finger, and the result is then clamped.
                    moveTo(posX + (int) (x - touchTracker.lastX), posY + (int) (y - touchTracker.lastY));
                    touchTracker.lastX = x;
                    touchTracker.lastY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                {
                    touchTracker.reset();
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (dragging)
                {
                    final int pointerIndex = event.getActionIndex();
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == touchTracker.pointerId)
                    {
                        // When the tracked finger lifts, tracking passes to the other of the first
                        // two pointers. The next delta then starts from that finger, so the pet
                        // does not jump.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        touchTracker.lastX = event.getX(newPointerIndex);
                        touchTracker.lastY = event.getY(newPointerIndex);
                        touchTracker.pointerId = event.getPointerId(newPointerIndex);
                    }
                }
                break;
        }
        return dragging;
    }

    /**
     * Does nothing until bubbleHideTime has passed. It then resets the time to 0, makes the view
     * invisible (keeping its layout space) and empties the text.
     */
    void hideBubble() {
        if (bubbleView != null)
        {

            if (System.currentTimeMillis() < bubbleHideTime)
            {
                return;
            }
            bubbleHideTime = 0;
            bubbleView.setVisibility(View.INVISIBLE);
            int id = context.getResources().getIdentifier("seekBar_bubble_tv", "id", context.getPackageName());//获取ti的id值
            TextView textView = bubbleView.findViewById(id);
            textView.setText("");
        }
    }

    //随机切换动作，并随机说话或播放声音
    public void pickRandomAction() {

        // Walking poses switch to sprites.getAdvanced(true). Climbing poses switch to
        // sprites.getCool() with a 20 % chance when that returns an animation. Any other pose is
        // kept.
        Random random = new Random();
        Animation animation = currentAnimation;
        if (animation instanceof DefaultWalkAnimation || animation instanceof WalkLeft || animation instanceof WalkRight)
        {
            animation = setAnimation(sprites.getAdvanced(true));
        }
        else if (animation instanceof ClimbLeftAnimation || animation instanceof ClimbRightAnimation || animation instanceof ClimbTopLeftAnimation || animation instanceof ClimbTopRightAnimation)
        {
            int climbCoolProbability = 20; // 设置酷炫动画的概率（20%）

            Animation coolAnimation = sprites.getCool();
            if (random.nextInt(100) < climbCoolProbability && coolAnimation != null)
            {
                animation = setAnimation(coolAnimation);
            }
        }
        // Zeroing the hide time first makes hideBubble hide the bubble at once; the current sound
        // is then stopped before a new one can start.
        this.bubbleHideTime = 0;
        hideBubble();

        sprites.mSound.stopCurrent();

        boolean text = PetManager.getInstance().isTextEnabled();
        boolean sound = PetManager.getInstance().isSoundEnabled();
        // With both text and sound on, a roll of 0 to 99 below 50 speaks and anything else plays a
        // sound. Custom animations speak only below 40, and the custom entry animation always
        // plays sound.
        if (text && sound)
        {
            int max = 100;
            int num = random.nextInt(max);
            int streash = 50;
            if (animation instanceof CustomAnimation)
            {
                streash = 40;
            }
            else if (animation instanceof CustomEntryAnimation)
            {
                streash = 0;
            }
            if (num < streash)
            {
                speakIfIdle(true);
            }
            else
            {
                playSound(animation);
            }
        }
        else if (text)
        {
            speakIfIdle(true);
        }
        else if (sound)
        {
            playSound(animation);
        }


    }

    public boolean hasTarget() {
        return hasTarget;
    }


    /**
     * Synchronized with update(), so the swap happens between frames; the new animation is
     * returned so callers can keep using it.
     */
    public synchronized Animation setAnimation(Animation animation) {
        currentAnimation = animation;
        return currentAnimation;
    }

    void playSound(Animation animation) {
        // The tick-1 chat task in update() returns early while the current animation reports
        // getLocked() as true.
        animation.setLocked(true);
        int duration = 0;
        //自定义动画的，取动画对应的声音
        if (animation instanceof CustomAnimation)
        {
            CustomAnimation customAnim = (CustomAnimation) animation;
            duration = this.sprites.mSound.playRandomFrom(customAnim.getConfig().sounds);
        }
        else if (animation instanceof CustomEntryAnimation)
        {
            CustomEntryAnimation customEntry = (CustomEntryAnimation) animation;
            duration = this.sprites.mSound.playRandomFrom(customEntry.getConfig().sounds);
        }
        else
        {
            duration = this.sprites.mSound.playRandomCom();
        }
        // A positive duration is added to the current time as ms, so speakIfIdle stays quiet until
        // the sound ends; zero or less is logged instead.
        if (duration > 0)
        {
            this.bubbleHideTime = System.currentTimeMillis() + duration;
        }
        else
        {
            Log.e("Mascot", animation.getClass().getSimpleName() + " play sound error");
        }
    }

    public void stop() {
        if (updateThread != null)
        {
            // Clearing running and interrupting together makes a sleeping loop exit now. With
            // bubbleView set to null, speakIfIdle and hideBubble skip the view.
            updateThread.running = false;
            updateThread.interrupt();
        }
        bubbleView = null;
    }

    public int getFrameDelay() {
        // A fixed 30 ms pause between frames, so at most about 33 updates per second.
        return 30;
    }

    public void resetPosition() {

        // Puts the pet on the bottom edge, placed by the animation's direction at the left edge
        // plus 20 % of the width or the right edge minus 120 %; e.g. right 1180 and width 200 give
        // x 940.
        if (currentAnimation.getDirection() == Animation.Direction.LEFT)
        {
            posX = this.screenBounds.getLeft() + (int) (this.spriteWidth * 0.2F);
        }
        else
        {
            posX = this.screenBounds.getRight() - (int) (this.spriteWidth * 1.2F);
        }
        posY = this.screenBounds.getBottom() - this.spriteHeight;
    }

    public void attach(Sprites sprites, double spriteSpeed, ScreenBounds screenBounds) {

        // setSprites must come first, so the offsets used to widen the bounds are known.
        setSprites(sprites);
        // The bounds grow by xOffset on both sides and by yOffset upward; e.g. a 0 to 1080 screen
        // with xOffset 40 becomes -40 to 1120.
        ScreenBounds bounds = new ScreenBounds(
                screenBounds.getTop() - this.yOffset,
                screenBounds.getBottom(),
                screenBounds.getLeft() - this.xOffset,
                screenBounds.getRight() + this.xOffset
        );
        setScreenBounds(bounds);

        setSpeedScale(spriteSpeed);

        setAnimation(new Falling());
        // Picks x in [0, right minus width) and then clamps it; Random.nextInt throws if right
        // minus width is 0 or less.
        moveToX(new Random().nextInt(this.screenBounds.getRight() - this.spriteWidth));
    }
}
