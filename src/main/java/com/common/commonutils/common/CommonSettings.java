/*
 * Process-wide singleton holding one int mode; volatile makes a write on one thread visible to
 * reads on others.
 */
package com.common.commonutils.common;

/**
 * 通用显示模式（广告页设为 2）
 */
public class CommonSettings {

    private static final CommonSettings INSTANCE = new CommonSettings();

    private volatile int mode;

    public static CommonSettings getInstance() {
        return INSTANCE;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
