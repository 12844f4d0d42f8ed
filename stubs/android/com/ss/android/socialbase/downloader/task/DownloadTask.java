// Stand-in for the ByteDance ad download SDK's DownloadTask (com.ss.android.socialbase.downloader.task),
// which no registry serves: only named as a parameter type by app.ui.download.
package com.ss.android.socialbase.downloader.task;

public class DownloadTask {
}
