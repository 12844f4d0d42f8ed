package com.sc.scpet.animations;

import com.sc.scpet.Sprites;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The base class containing helper methods to aid the creation of Animation
 * objects "one at a time"
 * 
 * It deals with many things :-
 *
 * - owns a list of AnimationFrame objects to dictate the display of sprites on
 * screen - knows how to advance to a new animation state if input
 * has taken place - defines whether the animation faces left or right
 *
 */
public abstract class Animation {
    public enum Direction {LEFT, RIGHT};

    public static boolean loopEnabled = true;
    public static boolean idleEnabled = true;
    
    public int tick = 0;
    boolean held;
    private int lastTick = 0;
    protected int frameIndex = 0;
    protected List<AnimationFrame> frames;
    private boolean locked;
    private int timeout;
    Random random;

    
    /**
     * Order matters: random is set before getTimeout() because overrides draw from it.
     * createFrames() runs here, before any subclass constructor body, so it must not read subclass
     * fields.
     */
    Animation()
    {
        tick = 0;
        lastTick = 0;
        frameIndex = 0;
        frames = createFrames();
        locked = false;
        random = new Random();
        timeout = getTimeout();
    }
    
    /**
     * Always records the tick of the change. Returns true only when the last frame has finished
     * and the animation is one-shot. Looping animations wrap to frame 0 and report false.
     */
    private boolean advanceFrame() {
        lastTick = tick;
        if (frameIndex + 1 >= frames.size()) {
            final boolean oneShot = this.isOneShot();
            this.frameIndex = 0;
            return oneShot;
        } else {
            this.frameIndex++;
            return false;
        }
    }

    public Animation update(int mascotId, Sprites sprites) {
        // Runs only on the first update. Frames whose sprite is missing are dropped before
        // prepareFrames() sees the list. At least one frame must remain for frames.get below.
        if ( tick == 0 )
        {
            // we are not sure if all sprites are loaded, remove frames that could not be
            // loaded from the frames list...
            Iterator<AnimationFrame> it = frames.iterator();
            while (it.hasNext())
            {
                AnimationFrame frame = it.next();
                if ( sprites.get ( frame.spriteName ) == null )
                {
                    it.remove();
                }
            }
            prepareFrames();
        }
        
        this.tick++;
        
        // Input held since the last call ends this animation at once.
        if ( held )
        {
            return nextAnimation(mascotId);
        }
        
        // A timeout of 0 disables interruption. Once the timeout is reached, a non-null
        // interruptAnimation result replaces this animation.
        if ( timeout > 0 )
        {
            if (tick >= timeout )
            {
                Animation next = interruptAnimation(mascotId);
                if ( next != null )
                    return next;
            }
        }

        final AnimationFrame frame = frames.get ( frameIndex );
        // Example: a frame entered at tick 6 with duration 15 stays through tick 21 and advances
        // at tick 22. The first frame starts from lastTick 0, so it holds exactly its duration.
        if ( tick <= (lastTick + frame.duration))
        {
            return this;
        }
        
        if (advanceFrame())
        {
            return nextAnimation ( mascotId );
        }
        else
        {
            return this;
        }
    }

    public String getFrameName() {
        return frames.get ( frameIndex ).spriteName;
    }

    public int getOffsetX() {
        return frames.get(frameIndex).offsetX;
    }

    public int getOffsetY() {
        return frames.get(frameIndex).offsetY;
    }

    public boolean isFacingLeft() {
        return getDirection() == Animation.Direction.LEFT;
    }

    abstract public void applyInput(boolean pressedUp, boolean pressedDown, boolean pressedLeft, boolean pressedRight);

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public abstract Direction getDirection();

    public abstract boolean isOneShot();

    public int getTimeout ()
    {
        return 0;
    }

    public abstract Animation nextAnimation(int mascotId);

    public Animation interruptAnimation(int mascotId)
    {
        return null;
    }

    public abstract String getName();

    public abstract List<AnimationFrame> createFrames();

    public void prepareFrames()
    {
    }
}
