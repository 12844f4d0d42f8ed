/*
 * Classifies a wallpaper theme bean by which of its four id fields is non-empty, using
 * TextUtils.isEmpty, so null and "" both count as absent. resolveId and getThemeType test video,
 * then 3D, then interactive, and fall back to the picture id or to type 1. bindTypeLabel tests
 * video, then 3D, then picture, and treats anything left as interactive. The four predicates
 * return false for a null bean, so getThemeType returns 1 for null. resolveId and bindTypeLabel
 * call getters on the bean directly and need it non-null.
 */
package com.sc.scpet.tools;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sc.scpet.ui.model.WallpaperThemeRespBean;

public class WallpaperThemeUtils {

    public static String resolveId(WallpaperThemeRespBean mThemeData){


        // The picture id is the default and is returned when no video, 3D or interactive id is
        // set, even if it is itself empty.
        String id = mThemeData.getPk_pic_id();
        if (isVideo(mThemeData)) {
            id = mThemeData.getPk_video_id();
        } else if (is3d(mThemeData)) {
            id = mThemeData.getPk_3d_id();
        } else if (isInteractive(mThemeData)) {
            id = mThemeData.getPk_interact_id();
        }
        return id;
    }

    public static String bindTypeLabel(TextView tvTypeLabel, WallpaperThemeRespBean itemData) {
        // Visibility is reset on every call because the picture branch is the only one that hides
        // the view.
        tvTypeLabel.setVisibility(View.VISIBLE);
        String label = "";
        if (!TextUtils.isEmpty(itemData.getPk_video_id())) {
            label = "动态";
        } else if (!TextUtils.isEmpty(itemData.getPk_3d_id())) {
            label = "3D";
        } else if (!TextUtils.isEmpty(itemData.getPk_pic_id())) {
            tvTypeLabel.setVisibility(View.GONE);
        } else {
            // Reached when none of the video, 3D or picture ids is set, whether or not an
            // interactive id exists.
            label = "互动";
        }
        return label;
    }

    /**
     * 主题类型：1  图片壁纸；2 视频壁纸；3 3D壁纸；4 交互壁纸
     */
    public static int getThemeType(WallpaperThemeRespBean mThemeData) {
        int themeType = 1;
        // Video is checked before 3D here, as in resolveId. An item carrying both ids is typed 2.
        if (isVideo(mThemeData)) {
            themeType = 2;
        } else if (is3d(mThemeData)) {
            themeType = 3;
        } else if (isInteractive(mThemeData)) {
            themeType = 4;
        }
        return themeType;
    }


    public static boolean is3d(WallpaperThemeRespBean mThemeData) {
        if (mThemeData == null) return false;
        return !TextUtils.isEmpty(mThemeData.getPk_3d_id());
    }

    public static boolean isInteractive(WallpaperThemeRespBean mThemeData) {
        if (mThemeData == null) return false;
        return !TextUtils.isEmpty(mThemeData.getPk_interact_id());
    }

    public static boolean hasPicture(WallpaperThemeRespBean mThemeData) {
        if (mThemeData == null) return false;
        return !TextUtils.isEmpty(mThemeData.getPk_pic_id());
    }

    public static boolean isVideo(WallpaperThemeRespBean mThemeData) {
        if (mThemeData == null) return false;
        return !TextUtils.isEmpty(mThemeData.getPk_video_id());
    }


}
