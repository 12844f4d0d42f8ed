/*
 * Holds the JSON key names that the response converter reads the status code and error message
 * from.
 */
package com.common.commonutils.net.entity;

public enum BaseRespEnum {
    /** 错误信息*/
    ERRORMESSAGE("errmsg"),
    /** 错误码 */
    STATUSCODE("statuscode");

    public String name;

    BaseRespEnum(String name) {
        this.name = name;
    }
}
