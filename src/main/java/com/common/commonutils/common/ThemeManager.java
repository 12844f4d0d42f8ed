/*
 * Process-wide singleton holding one int style; volatile makes a write on one thread visible to
 * reads on others.
 */
package com.common.commonutils.common;

/**
 * 页面主题样式（网页设为 2）
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private volatile int style;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
