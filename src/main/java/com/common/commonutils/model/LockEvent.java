package com.common.commonutils.model;

/**
 * 锁屏事件
 */
public class LockEvent {
}
