/*
 * Response of adopting from a magic box: data carries the pet and the isrepeat flag.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;

/**
 * The adopted pet; isrepeat 1 when it was owned already.
 */
public class MagicBoxAdoptRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int flag, not a boolean: 1 means the pet was owned already.
         */
        private int isrepeat;
        private PetBean pet;

        public int getIsrepeat() {
            return isrepeat;
        }

        public PetBean getPet() {
            return pet;
        }
    }
}
