/*
 * Response of the store's topic list: data is a list directly, not wrapped in an object, each
 * entry holding the topic's name, id and first pets.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;
import java.util.List;

/**
 * The store's topics, each with its first pets.
 */
public class ParadiseRespBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String topicname;
        /**
         * The id that ParadiseReqBean sends back to page through this topic's pets.
         */
        private String topicid;
        private List<PetBean> petarr;

        public String getTopicname() {
            return topicname;
        }

        public String getTopicid() {
            return topicid;
        }

        public List<PetBean> getPetarr() {
            return petarr;
        }
    }
}
