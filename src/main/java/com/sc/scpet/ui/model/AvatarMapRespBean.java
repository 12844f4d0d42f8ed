/*
 * Holds one user's avata, pk_user_id and username. It implements Serializable, so it can go into a
 * Bundle or an Intent extra as it is.
 */
package com.sc.scpet.ui.model;

import java.io.Serializable;

public class AvatarMapRespBean implements Serializable {

    private String avata;
    private String pk_user_id;
    private String username;

    public String getAvata() {
        return avata;
    }

    public String getPk_user_id() {
        return pk_user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setAvata(String avata) {
        this.avata = avata;
    }

    public void setPk_user_id(String pk_user_id) {
        this.pk_user_id = pk_user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
