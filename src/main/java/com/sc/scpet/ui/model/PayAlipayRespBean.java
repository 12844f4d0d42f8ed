package com.sc.scpet.ui.model;

/**
 * An Alipay order: its id and the order string (Base64 as sent).
 */
public class PayAlipayRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderid;
        private String response;

        public String getOrderid() {
            return orderid;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }
    }
}
