/*
 * Holds a push response with a status code, an error message and a nested DataBean carrying
 * action, petid, version and a textarr list of strings. It has plain getters and setters only, and
 * getData() returns null until setData runs.
 */
package com.sc.scpet.ui.model;

import java.util.List;

public class PushRespBean {

    private DataBean data;
    private String errmsg;
    private int statuscode;

    public DataBean getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public static class DataBean {

        private String action;
        private String petid;
        private List<String> textarr;
        /**
         * Held as a String here, while PushReqBean carries version as an int, so comparing the two
         * needs a conversion first.
         */
        private String version;

        public String getAction() {
            return action;
        }

        public String getPetid() {
            return petid;
        }

        /**
         * Returns the stored list itself, so edits through it change this bean. It is null when
         * never set.
         */
        public List<String> getTextarr() {
            return textarr;
        }

        public String getVersion() {
            return version;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setPetid(String petid) {
            this.petid = petid;
        }

        public void setTextarr(List<String> textarr) {
            this.textarr = textarr;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
