/*
 * Holds one animation step: the sprite key to draw, its x and y offsets, and how many ticks the
 * step stays current.
 */
package com.sc.scpet.animations;

class AnimationFrame {
    
    String spriteName;
    
    int offsetX;
    
    int offsetY;
    
    int duration;
    
    AnimationFrame (String spriteName, int offsetX, int offsetY, int duration)
    {
        this.spriteName = spriteName;
        this.offsetX=offsetX;
        this.offsetY=offsetY;
        this.duration=duration;
    }
}
