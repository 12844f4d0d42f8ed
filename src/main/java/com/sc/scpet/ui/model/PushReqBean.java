/*
 * Request holder whose public fields are filled only through its three constructors. Each sets
 * action, then adds nothing more, data, or petid with version. Any field a constructor skips stays
 * null, or 0 for version.
 */
package com.sc.scpet.ui.model;

public class PushReqBean {
    public String action;
    public String data;
    public String petid;
    public int version;
    private String method = "textpush";
    public PushReqBean(String action) {
        this.action = action;
    }
    public PushReqBean(String action,String data) {
        this.action = action;
        this.data = data;
    }
    public PushReqBean(String action,String petId,int version){
        this.action=action;
        this.petid = petId;
        this.version = version;
    }
}
