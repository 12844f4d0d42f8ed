/*
 * Builds a new ContextHelper for the given Context; nothing is cached or shared between calls.
 */
package com.common.commonutils.utils;

import android.content.Context;

/**
 * 生成打开“关闭系统锁屏”设置页的帮助对象
 */
public class ContextObjectFactory {

    private ContextObjectFactory() {
    }

    public static ContextHelper create(Context context) {
        return new ContextHelper(context);
    }
}
