/*
 * Generic holder that the response converter fills with status, message and the decoded payload.
 */
package com.common.commonutils.net.entity;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {
    public String errmsg; // 错误信息
    public String statuscode; // 错误码
    public T trueData;
}
