/*
 * Holds a response whose data is a list of entries, each with a pet, its petid, a num string, an
 * ownpet int and a patchurl. Unlike most of these beans, data is a list here, so it can be null or
 * empty and must be checked before iterating.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;

import java.util.List;

public class ChipRespBean {

    private String errmsg;
    private int statuscode;
    private List<DataBean> data;

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * petid is stored apart from pet, and nothing here keeps the two in step. num is a String
     * while ownpet is an int.
     */
    public static class DataBean {

        private String num;
        private int ownpet;
        private String patchurl;
        private PetBean pet;
        private String petid;

        public String getNum() {
            return num;
        }

        public int getOwnpet() {
            return ownpet;
        }

        public String getPatchurl() {
            return patchurl;
        }

        public PetBean getPet() {
            return pet;
        }

        public String getPetid() {
            return petid;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setOwnpet(int ownpet) {
            this.ownpet = ownpet;
        }

        public void setPatchurl(String patchurl) {
            this.patchurl = patchurl;
        }

        public void setPet(PetBean pet) {
            this.pet = pet;
        }

        public void setPetid(String petid) {
            this.petid = petid;
        }
    }
}
