/*
 * Request body of the payment calls; fields a call leaves unset keep their defaults, null for
 * strings and 0 for ints.
 */
package com.sc.scpet.ui.model;

/**
 * Request body of the payment calls. payment: 1 WeChat, 2 Alipay, 3 coins.
 */
public class PayReqBean {
    public String method;
    public int payment;
    public String petid;
    public int bagtype;
    public String selectpets;
    public String orderid;
    public int topuptype;
    public int viptype;

    public PayReqBean(String method) {
        this.method = method;
    }

    /**
     * Shortcut for a VIP purchase: VIP type plus payment method.
     */
    public PayReqBean(String method, int viptype, int payment) {
        this.method = method;
        this.viptype = viptype;
        this.payment = payment;
    }
}
