package com.common.commonutils.model;

/**
 * description 刷新我的页面签到信息事件
 */

public class RefreshMineSignEvent {
}
