package com.sc.scpet.ui.model;

/**
 * Posted by WXPayEntryActivity when WeChat reports a payment done; the pay dialogs then query
 * their order.
 */
public class PayEvent {
}
