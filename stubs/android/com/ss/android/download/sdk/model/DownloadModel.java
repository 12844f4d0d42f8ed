// Stand-in for the ByteDance ad download SDK's DownloadModel (com.ss.android.download.sdk.model), which no
// registry serves: the getters app.downloadinfo.DownloadInfo reads.
package com.ss.android.download.sdk.model;

import org.json.JSONObject;

public interface DownloadModel {
    long getId();

    long getExtraValue();

    String getLogExtra();

    String getPackageName();

    JSONObject getExtra();

    boolean isAd();

    int getVersionCode();

    String getVersionName();
}
