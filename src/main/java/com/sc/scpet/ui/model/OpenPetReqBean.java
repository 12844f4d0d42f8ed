package com.sc.scpet.ui.model;

/**
 * Request body sent when a pet is opened on the desktop.
 */
public class OpenPetReqBean {
    public String method;
    public String petid;

    public OpenPetReqBean(String method, String petid) {
        this.method = method;
        this.petid = petid;
    }
}
