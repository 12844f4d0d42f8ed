/*
 * Callback LoadingHandler invokes when the user cancels the loading dialog.
 */
package com.common.commonutils.net.progress;

public interface CancelListener{

    /**
     * 回调onCancel
     */
    void onCancel();
}
