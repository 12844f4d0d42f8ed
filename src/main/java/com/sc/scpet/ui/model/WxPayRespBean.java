/*
 * Response of creating a WeChat pay order: data holds the order id and, in response, the
 * parameters the WeChat pay request takes, named after the JSON keys.
 */
package com.sc.scpet.ui.model;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat pay order: its id and the fields the WeChat pay request takes.
 */
public class WxPayRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderid;
        private ResponseBean response;

        public String getOrderid() {
            return orderid;
        }

        public ResponseBean getResponse() {
            return response;
        }
    }

    public static class ResponseBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a long; WeChat's pay request takes the timestamp as a string, so it needs
         * converting when copied over.
         */
        private long timestamp;
        /**
         * package is a Java keyword, so the JSON key "package" is mapped onto packageValue.
         */
        @SerializedName("package")
        private String packageValue;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
