/*
 * Gson model for single-object responses, keyed by errmsg, statuscode and data.
 */
package com.common.commonutils.net.entity;

import com.google.gson.annotations.SerializedName;

public class ObjectResult<E> {
    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("statuscode")
    public String statuscode;

    @SerializedName("data")
    public E data;
}
