/*
 * Response of one pet's details: data is the PetBean itself, with no wrapper object.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;

/**
 * One pet's page data.
 */
public class PetInfoRespBean {
    private PetBean data;

    public PetBean getData() {
        return data;
    }
}
