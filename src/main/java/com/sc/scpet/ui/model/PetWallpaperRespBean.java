/*
 * Holds a wallpaper response with a status code, an error message, a has_guess int, and two
 * WallpaperThemeRespBean lists kept apart under pic and video. It has plain getters and setters
 * and no other logic.
 */
package com.sc.scpet.ui.model;

import java.util.List;

public class PetWallpaperRespBean {
    private String errmsg;
    private int has_guess;
    private List<WallpaperThemeRespBean> pic;
    private int statuscode;
    private List<WallpaperThemeRespBean> video;

    public String getErrmsg() {
        return errmsg;
    }

    public int getHas_guess() {
        return has_guess;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it edits this bean. It is
     * null until setPic runs.
     */
    public List<WallpaperThemeRespBean> getPic() {
        return pic;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public List<WallpaperThemeRespBean> getVideo() {
        return video;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setHas_guess(int has_guess) {
        this.has_guess = has_guess;
    }

    public void setPic(List<WallpaperThemeRespBean> pic) {
        this.pic = pic;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public void setVideo(List<WallpaperThemeRespBean> video) {
        this.video = video;
    }
}
