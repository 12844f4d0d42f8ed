package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;
import java.util.List;

/**
 * A gift bag: its price in cents and the pets to choose from.
 */
public class PetGiftBagRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String price;
        private List<PetBean> petarr;

        public String getPrice() {
            return price;
        }

        public List<PetBean> getPetarr() {
            return petarr;
        }
    }
}
