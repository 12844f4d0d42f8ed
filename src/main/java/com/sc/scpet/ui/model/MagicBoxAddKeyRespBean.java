package com.sc.scpet.ui.model;

/**
 * Keys held after one more was added.
 */
public class MagicBoxAddKeyRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int keynum;

        public int getKeynum() {
            return keynum;
        }
    }
}
