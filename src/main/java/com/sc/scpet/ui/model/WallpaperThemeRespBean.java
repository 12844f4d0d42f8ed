package com.sc.scpet.ui.model;

import com.common.commonutils.model.PetThemeRespBean;

/**
 * One wallpaper (picture, video, 3D or interactive) of a topic or search: the library's PetThemeRespBean.
 */
public class WallpaperThemeRespBean extends PetThemeRespBean {
}
