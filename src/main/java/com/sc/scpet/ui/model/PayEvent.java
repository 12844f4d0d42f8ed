package com.sc.scpet.ui.model;

/**
 * Posted when WeChat reports a payment done; the pay dialogs then ask the server about the order.
 */
public class PayEvent {
}
