/*
 * Request body whose single field, `method`, is set only in the constructor.
 */
package com.common.commonutils.model;

/**
 * description 升级请求体
 */

public class UpdateReqBean {
    private String method;


    public UpdateReqBean(String method) {
        this.method = method;
    }
}
