package com.sc.scpet.ui.model;

/**
 * Request body of the store calls (topics, pet lists, search, gift bags, lottery).
 */
public class ParadiseReqBean {
    public String method;
    public String action;
    public String topicid;
    public String word;
    public String bagtype;
    public int begin;
    public int num;

    public ParadiseReqBean(String method) {
        this.method = method;
    }

    public ParadiseReqBean(String method, String action) {
        this.method = method;
        this.action = action;
    }

    /**
     * begin is a 1-based row offset and num a row count.
     */
    public ParadiseReqBean(String method, String topicid, int begin, int num) {
        this.method = method;
        this.topicid = topicid;
        this.begin = begin;
        this.num = num;
    }
}
