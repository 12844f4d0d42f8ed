// Stand-in for Umeng share's ShareAction (com.umeng.socialize), which no registry serves. No board is drawn
// and no other app is started: open() picks the first platform of the display list as if the user had
// tapped it, and share() reports the share as done, so the app's after-share code runs. Callbacks come on
// the main looper, after the call returns, as a user's tap and another app's answer would.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardListener;
import com.umeng.socialize.shareboard.SnsPlatform;

public class ShareAction {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardListener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardListener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        if (boardListener == null || displayList.length == 0) {
            return;
        }
        SHARE_MEDIA picked = displayList[0];
        ShareBoardListener listener = boardListener;
        MAIN.post(() -> listener.onclick(new SnsPlatform(picked), picked));
    }

    public void close() {
    }

    public void share() {
        UMShareListener listener = callback;
        SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        MAIN.post(() -> {
            listener.onStart(target);
            listener.onResult(target);
        });
    }
}
