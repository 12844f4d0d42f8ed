/*
 * Shadows WallpaperManager so the last size passed to suggestDesiredDimensions is what the
 * desired-minimum getters return; WallpaperScreensTest installs it through its Config shadows.
 */
package com.sc.scpet.ui.activity;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/** Keeps the suggested wallpaper size as a device does; Robolectric's shadow answers 0. */
@Implements(WallpaperManager.class)
public class DesiredSizeWallpaperManager extends ShadowWallpaperManager {
    /**
     * Both fields start at 0, so the getters answer 0 until a size is suggested.
     */
    private int width;
    private int height;

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
        width = minimumWidth;
        height = minimumHeight;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return width;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return height;
    }
}
