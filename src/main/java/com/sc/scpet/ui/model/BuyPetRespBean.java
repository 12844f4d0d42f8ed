/*
 * Holds the result of a pet purchase: an order id and a nested response with a coin value, an own
 * value and the pet, plus an error message and a status code. Reaching the pet goes through data,
 * response and pet, and any of the three can be null.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;

public class BuyPetRespBean {

    private DataBean data;
    private String errmsg;
    private int statuscode;

    public DataBean getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    /**
     * orderid and response are set on their own; nothing here ties one to the other.
     */
    public static class DataBean {

        private String orderid;
        private ResponseBean response;

        public String getOrderid() {
            return orderid;
        }

        public ResponseBean getResponse() {
            return response;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setResponse(ResponseBean response) {
            this.response = response;
        }

        /**
         * coin and own are ints here. ChargeCoinRespBean and AppraiseRespBean keep coin as a
         * String, so values moved between them need a conversion.
         */
        public static class ResponseBean {

            private int coin;
            private int own;
            private PetBean pet;

            public int getCoin() {
                return coin;
            }

            public int getOwn() {
                return own;
            }

            public PetBean getPet() {
                return pet;
            }

            public void setCoin(int coin) {
                this.coin = coin;
            }

            public void setOwn(int own) {
                this.own = own;
            }

            public void setPet(PetBean pet) {
                this.pet = pet;
            }
        }
    }
}
