package com.sc.scpet.ui.model;

/**
 * Request body of the pet calls. method names the operation; the other fields are set by the
 * callers that need them.
 */
public class PetReqBean {
    public String method;
    public String petid;
    public String action;
    public String content;
    public String scene;
    public String patchnum;
    public int begin;
    public int num;

    public PetReqBean(String method) {
        this.method = method;
    }

    public PetReqBean(String method, String petid) {
        this.method = method;
        this.petid = petid;
    }

    public PetReqBean(String method, String petid, String action) {
        this.method = method;
        this.petid = petid;
        this.action = action;
    }

    /**
     * begin is a 1-based row offset and num a row count.
     */
    public PetReqBean(String method, int begin, int num) {
        this.method = method;
        this.begin = begin;
        this.num = num;
    }
}
