/*
 * Keeps a Context and, on start, hands it to RomUtils to open the system security settings screen.
 */
package com.common.commonutils.utils;

import android.content.Context;

import com.common.commonutils.rom.RomUtils;

/**
 * 打开系统设置页的帮助类；start 打开锁屏（安全）设置
 */
public class ContextHelper {

    private final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }

    public void start() {
        RomUtils.openSyslockSettings(context);
    }
}
