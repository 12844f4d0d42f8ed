/*
 * Response of the magic-box screen: key counts, the daily adopt flag, the boxes with their pets
 * and the ids of boxes already owned. setKeynum is the only setter, so a new key count, such as
 * the one MagicBoxAddKeyRespBean returns, can be written in without reloading the list.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;
import java.util.List;

/**
 * Magic boxes: keys held of keymax, whether one was adopted today, the boxes and the ids of those owned.
 */
public class MagicBoxListRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int keymax;
        private int keynum;
        /**
         * An int flag, not a boolean.
         */
        private int isadopt;
        private List<BoxarrBean> boxarr;
        /**
         * Box ids as strings, comparable with BoxarrBean.getBoxid.
         */
        private List<String> ownboxlist;

        public int getKeymax() {
            return keymax;
        }

        public int getKeynum() {
            return keynum;
        }

        public void setKeynum(int keynum) {
            this.keynum = keynum;
        }

        public int getIsadopt() {
            return isadopt;
        }

        public List<BoxarrBean> getBoxarr() {
            return boxarr;
        }

        public List<String> getOwnboxlist() {
            return ownboxlist;
        }

        public static class BoxarrBean {
            private String boxid;
            private PetBean pet;

            public String getBoxid() {
                return boxid;
            }

            public PetBean getPet() {
                return pet;
            }
        }
    }
}
