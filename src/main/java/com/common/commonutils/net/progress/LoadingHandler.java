/*
 * Shows and dismisses one LoadingDialog on the thread of this handler's Looper, driven by MSG_SHOW
 * and MSG_DISMISS messages that callers post. The dialog is built lazily on the first show and
 * reused afterwards. Both operations act only while the weakly held context is an Activity that is
 * not finishing. When the dialog is cancelable, a user cancel is forwarded to the CancelListener
 * given at construction.
 */
package com.common.commonutils.net.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.common.commonutils.R;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 描述：加载对话框的显示与关闭处理器
 * </p>
 */

public class LoadingHandler extends Handler {

    public static final int MSG_SHOW = 1;
    public static final int MSG_DISMISS = 2;

    /**
     * WeakReference是java中的四种引用其中的一种，弱引用 就是如果这个对象值保留了弱引用的话，这个对象一定会被垃圾回收。
     * 有的时候可能我们想创建某个对象，但是又不想让这个对象一直存在下去，我们可以用“弱引用”来进行操作
     */
    private WeakReference<Context> contextRef;
    /**
     * Created on the first MSG_SHOW that finds the context still present, and replaceable through
     * setDialog.
     */
    private LoadingDialog dialog;
    private CancelListener listener;//用于监听取消的回调
    private boolean cancelable;//是否可取消
    private String message;//提示消息

    /**
     * 构造
     * @param context context
     * @param listener CancelListener
     * @param cancelable 是否可以取消加载 true表示可以取消
     * @param message message
     */
    public LoadingHandler(Context context, CancelListener listener, boolean cancelable, String message) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // this object must be built on a thread that has one, and messages are handled there.
        super();
        // Held weakly so pending messages do not keep a closed Activity from being collected.
        this.contextRef = new WeakReference<Context>(context);
        this.listener = listener;
        this.cancelable = cancelable;
        this.message = message;
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog() {
        Activity activity = null;
        // A context that is not an Activity, or one already collected, leaves the dialog
        // untouched.
        if (contextRef.get() instanceof Activity) {
            activity = (Activity) contextRef.get();
        } else {
            return;
        }

        // Dismissing on a finishing Activity is skipped, and any exception from dismiss is only
        // printed.
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        if (dialog == null && contextRef.get() != null) {
            dialog = new LoadingDialog(contextRef.get(), R.style.CustomLoadingDialog);
            dialog.setCancelable(cancelable);
            // Only cancelable dialogs get a cancel listener, so only they ever reach
            // onDialogCancel.
            if (cancelable) {
                dialog.setOnCancelListener(dialog -> LoadingHandler.this.onDialogCancel(dialog));
            }
        }
        Activity activity = null;
        if (contextRef.get() instanceof Activity) {
            activity = (Activity) contextRef.get();
        } else {
            return;
        }
        if (dialog != null && activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消对话框时的回调
     *
     * @param dialogInterface dialogInterface
     */
    private void onDialogCancel(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public LoadingDialog getDialog() {
        return dialog;
    }

    public void setDialog(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW: {
                showDialog();
            }
            break;
            case MSG_DISMISS: {
                dismissDialog();
            }
            break;
            default:
                break;
        }
    }

}
