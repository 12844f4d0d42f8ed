/*
 * Gson model for list responses, mapping the code, data and msg keys.
 */
package com.common.commonutils.net.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResult<T> {
    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public List<T> data;

    @SerializedName("msg")
    public String msg;
}
