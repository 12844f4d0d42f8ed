// Stand-in for Umeng share's board click callback, which no registry serves (the app passes it as a lambda
// to ShareAction.setShareboardclickCallback).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareBoardListener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
