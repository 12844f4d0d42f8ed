/*
 * Request body whose public method, petid and intervaltime fields are set by the constructor and
 * can be reassigned later.
 */
package com.sc.scpet.ui.model;

public class ClosePetReqBean {
    public String method;
    public String petid;
    public int intervaltime;

    public ClosePetReqBean(String method, String petid, int intervaltime) {
        this.method = method;
        this.petid = petid;
        this.intervaltime = intervaltime;
    }
}
