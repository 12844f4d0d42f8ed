/*
 * Walk animation over up to ten DEFAULT sprites. Once the sprites that failed to load are pruned,
 * prepareFrames rewrites the frame durations. After one pass it usually keeps walking the same way
 * and sometimes jumps that way.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class DefaultWalkAnimation extends Animation
{
    private Direction direction;
    
    public DefaultWalkAnimation ( Direction direction )
    {
        this.direction = direction;
    }
    
    @Override
    public Direction getDirection() {
        return direction;
    }
    
    @Override
    public Animation nextAnimation ( int mascotId )
    {
        // Values 0..69 (70%) keep walking the same way; 70..99 (30%) jump that way.
        if ( random.nextInt(100) < 70 )
        {
            return getDirection() == Direction.LEFT ? new WalkLeft() : new WalkRight();
        }
        else
        {
            return getDirection() == Direction.LEFT ? new JumpLeft() : new JumpRight();
        }
    }

    @Override
    public List<AnimationFrame> createFrames() {
        final List<AnimationFrame> frames = new ArrayList<>();
        // prepareFrames replaces these 50-tick durations before the first frame is timed.
        frames.add (new AnimationFrame(getName() + "_1", 0, 0, 50 ));
        frames.add (new AnimationFrame(getName() + "_2", 0, 0, 50 ));
        frames.add (new AnimationFrame(getName() + "_3", 0, 0, 50 ));
        frames.add (new AnimationFrame(getName() + "_4", 0, 0, 50 ));
        frames.add (new AnimationFrame(getName() + "_5", 0, 0, 50 ));
        frames.add (new AnimationFrame(getName() + "_6", 0, 0, 50 ));
        frames.add (new AnimationFrame(getName() + "_7", 0, 0, 50 ));
        frames.add (new AnimationFrame(getName() + "_8", 0, 0, 50 ));
        frames.add (new AnimationFrame(getName() + "_9", 0, 0, 50 ));
        frames.add (new AnimationFrame(getName() + "_10", 0, 0, 50 ));
        return frames;
    }

    @Override
    public void prepareFrames()
    {
        // Runs at tick 0 after pruning, so it sees only frames whose sprites loaded. A single
        // frame gets 50 ticks; two or more get 8 each, with the last set to 20, so four loaded
        // frames become 8, 8, 8, 20. With no frames left, nothing changes.
        int npt = frames.size() == 1 ? 50 : 8;
        
        for ( AnimationFrame frame : frames )
        {
            frame.duration = npt;
        }
        
        if ( frames.size() > 1 )
        {
            frames.get (frames.size() - 1).duration = 20;
        }
    }
    
    @Override
    public void applyInput(boolean pressedUp, boolean pressedDown, boolean pressedLeft, boolean pressedRight) {
    }

    @Override
    public boolean isOneShot ()
    {
        return true;
    }
    
    @Override
    public String getName() { return "DEFAULT"; }
}
