package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;

import java.util.List;

/**
 * Answer to "topiclist": one entry per topic of the store, each with its first pets.
 */
public class ParadiseRespBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String topicid;
        private String topicname;
        private List<PetBean> petarr;

        public String getTopicid() {
            return topicid;
        }

        public String getTopicname() {
            return topicname;
        }

        public List<PetBean> getPetarr() {
            return petarr;
        }
    }
}
