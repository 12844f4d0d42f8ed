// Stand-in for GSYVideoPlayer's render settings (com.shuyu.gsyvideoplayer.utils.GSYVideoType), a video
// player library no registry serves: the render type, always the default 0 here.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int renderType = 0;

    public static int getRenderType() {
        return renderType;
    }
}
