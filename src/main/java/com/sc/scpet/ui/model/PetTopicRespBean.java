/*
 * Response of one page of a topic's pets, the page chosen by begin and num in the request; data
 * wraps the pet list.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;
import java.util.List;

/**
 * One page of a topic's pets.
 */
public class PetTopicRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PetBean> petarr;

        public List<PetBean> getPetarr() {
            return petarr;
        }
    }
}
