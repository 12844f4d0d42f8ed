/*
 * Request body for the magic-box calls; boxid stays null when the one-argument constructor is
 * used.
 */
package com.sc.scpet.ui.model;

/**
 * Request body of the magic-box calls.
 */
public class MagicBoxReqBean {
    public String method;
    public String boxid;

    public MagicBoxReqBean(String method) {
        this.method = method;
    }

    public MagicBoxReqBean(String method, String boxid) {
        this.method = method;
        this.boxid = boxid;
    }
}
