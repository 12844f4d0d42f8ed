package com.sc.scpet.ui.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of an order made for WeChat pay: the order id and the signed fields for PayReq.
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
        private long timestamp;
        /**
         * "package" is a Java keyword, so the field takes another name.
         */
        @SerializedName("package")
        private String packageX;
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

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
