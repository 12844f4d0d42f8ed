package com.common.commonutils.model;

/**
 * 烟花事件
 */
public class FireworkEvent {
}
