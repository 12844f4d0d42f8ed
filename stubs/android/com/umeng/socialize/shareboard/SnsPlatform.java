// Stand-in for Umeng share's board entry (com.umeng.socialize.shareboard.SnsPlatform), which no registry
// serves: the entry picked on the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
