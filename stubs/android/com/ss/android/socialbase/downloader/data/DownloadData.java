// Stand-in for the ByteDance ad download SDK's DownloadData (com.ss.android.socialbase.downloader.data),
// which no registry serves: only named as a parameter type by app.ui.download.
package com.ss.android.socialbase.downloader.data;

public class DownloadData {
}
