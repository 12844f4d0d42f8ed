package com.common.commonutils.model;

/**
 * description 签到事件
 */

public class SignEvent {
}
