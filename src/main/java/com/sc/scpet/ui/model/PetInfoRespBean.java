package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;

/**
 * Answer to "petinfo": the server's copy of one pet, with the user's own/fav/time values.
 */
public class PetInfoRespBean {
    private PetBean data;

    public PetBean getData() {
        return data;
    }
}
