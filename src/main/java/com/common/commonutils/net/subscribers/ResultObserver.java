/*
 * Base observer for requests that return a BaseResult wrapped in a Retrofit Response. It can show
 * a loading dialog from onStart through a LoadingHandler. It then sorts each response: a success
 * status goes to onSuccess, any other server status goes to onCodeError, and transport or HTTP
 * failures become a localized message passed to onException. Responses are dropped when the
 * hosting Activity is finishing or destroyed. The dialog is dismissed on completion or error, and
 * a user cancel of the dialog disposes this observer.
 */
package com.common.commonutils.net.subscribers;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.common.commonutils.R;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.NetworkErrorCode;
import com.common.commonutils.net.entity.BaseResult;
import com.common.commonutils.net.exception.ClientException;
import com.common.commonutils.net.exception.DataException;
import com.common.commonutils.net.exception.JsonParseException;
import com.common.commonutils.net.progress.CancelListener;
import com.common.commonutils.net.progress.LoadingHandler;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.FormatUtils;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.NetworkUtils;
import com.common.commonutils.utils.StringUtils;
import com.common.commonutils.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;

/**
 * <p>
 * 描述：需要加载镀过程的请求事件
 * </p>
 */
public abstract class ResultObserver<T> extends DisposableObserver<Response<BaseResult<T>>> implements
        CancelListener {
    private static final String TAG = "b";
    private boolean showProgress = true;//是否显示过程进度动画 true显示进度动画
    /**
     * Created only when the context is an Activity, and set to null after a dismiss or a cancel so
     * that later calls post nothing.
     */
    private LoadingHandler loadingHandler;//动画进度条显示处理器
    private Context context;

    /**
     * ResultObserver
     *
     * @param context        context
     * @param showProgress   showProgress
     * @param cancelable     cancelable
     * @param loadingMessage loadingMessage
     */
    public ResultObserver(Context context, boolean showProgress
            , boolean cancelable, String loadingMessage) {
        this.showProgress = showProgress;
        this.context = context;
        if (context instanceof Activity) {
            // Passing this as the CancelListener routes dialog cancels to onCancel.
            this.loadingHandler = new LoadingHandler(context, this, cancelable, loadingMessage);
        }
    }

    @Override
    public void onStart() {
        if (showProgress) {
            showLoadingIfNeeded();
        }
    }

    /**
     * 服务错误回调
     *
     * @param errorCode    errorCode
     * @param errorMessage errorMessage
     */
    public void onCodeError(String errorCode, String errorMessage) {
        ToastUtils.showMessage(errorMessage);
    }

    /**
     * 处理在其他地方登录的情况
     */
    private void handleRemoteLogin() {
        // The flag is cleared while the toast and logout run and is set again afterwards, so a
        // nested call made while logout runs skips this block.
        if (HttpManager.getInstance().enabled) {
            HttpManager.getInstance().enabled = false;
            ToastUtils.showMessageRes(R.string.message_remote_request_tip);
            String message = StringUtils.toString(R.string.message_remote_request);
            UserInfoManager.getInstance().logout(message, true);

            HttpManager.getInstance().enabled = true;
        }
    }

    /**
     * 错误提示
     *
     * @param errorMsg
     */
    public void onException(String errorMsg, Throwable e) {
        ToastUtils.showMessage(errorMsg);
    }

    /**
     * 异步处理请求成功回调
     *
     * @param data 服务器返回的数据
     */
    public abstract void onSuccess(T data);

    @Override
    public void onNext(Response<BaseResult<T>> value) {
        // Retrofit's body() is null for unsuccessful HTTP responses, and handleResult checks for
        // that before using it.
        BaseResult<T> result = value.body();
        if (context instanceof Activity) {
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing())
                    handleResult(result,value);
            } else if (!((Activity) context).isFinishing()) {
                handleResult(result,value);
            }
        }else {
        // Non-Activity contexts, such as an application context, always have their results
        // handled.
        handleResult(result,value);
    }
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    @Override
    public void onCancel() {
        // Called from the dialog's cancel listener. Disposing stops further callbacks, and the
        // handler is dropped because a canceled dialog has already closed itself.
        if (!isDisposed()) {
            this.dispose();
            loadingHandler = null;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The error is reported before the dismiss message is posted, and because dismissLoading
        // clears the handler, any later dismiss does nothing.
        handleError(throwable);
        dismissLoading();
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoading() {
        if (loadingHandler != null) {
            // The dismiss runs later on the handler's thread, not inline.
            loadingHandler.obtainMessage(LoadingHandler.MSG_DISMISS).sendToTarget();
            loadingHandler = null;
        }
    }

    /**
     * 处理错误回调
     *
     * @param throwable throwable
     */
    private void handleError(Throwable throwable) {
        LogUtils.logThrowable(throwable);

        // Exception types not listed below reach onException with an empty message.
        String errorMsg = "";
        if (throwable instanceof ClientException) {//404
            errorMsg = FormatUtils.getStringResource(R.string.net_server_not_found);
        } else if (throwable instanceof UnknownHostException) {//网络挂了
            errorMsg = FormatUtils.getStringResource(R.string.net_no_net);
        } else if (throwable instanceof SocketTimeoutException) {//请求超时
            errorMsg = FormatUtils.getStringResource(R.string.net_time_out);
        } else if (throwable instanceof FileNotFoundException) {//资源找不到
            errorMsg = FormatUtils.getStringResource(R.string.net_file_not_found);
        } else if (throwable instanceof JsonParseException) {
            errorMsg = FormatUtils.getStringResource(R.string.net_parse_error);
        } else if (throwable instanceof ConnectException) {//其他网络原因
            // A ConnectException while the device reports connectivity gets the no-connection
            // message. Without connectivity it gets the same no-network message as
            // UnknownHostException.
            if (NetworkUtils.isNetworkConnected()) {
                errorMsg = FormatUtils.getStringResource(R.string.net_no_connection);
            } else {
                errorMsg = FormatUtils.getStringResource(R.string.net_no_net);
            }
        } else if (throwable instanceof DataException) {
            errorMsg = FormatUtils.getStringResource(R.string.net_data_error);
        }
        onException(errorMsg, throwable);
    }


    /**
     * 处理请求执行结果
     *
     * @param result
     */
    private void handleResult(BaseResult<T> result, Response<BaseResult<T>> value) {
        // Both a 2xx status and a parsed body are required, so a 200 response with no body falls
        // to the failure branch below.
        if (value.isSuccessful() && result != null) {
            if (result.statuscode.equals(NetworkErrorCode.SUCCESS.code)) {
                onSuccess(result.trueData);
            }else  if (result.statuscode.equals(NetworkErrorCode.ERROR_OTHER_PLACE_LOGINED.code)){
                onCodeError(result.statuscode, result.errmsg);
                handleRemoteLogin();
            }else {
                onCodeError(result.statuscode, result.errmsg);
            }
        } else {
            // None of the failure paths below call onSuccess or onCodeError.
            if (value.code() == 404) {
                handleError(new ClientException());
            } else if (value.code() == 504) {
                ToastUtils.showHint("当前缓存已失效");

            } else {
                // For example, a 500 response becomes this IOException, which matches none of the
                // types checked in handleError.
                handleError(new IOException("Unexpected code " + value));
            }
        }
    }

    /**
     * 当请求事件发生时让加载进度条显示出来
     */
    private void showLoadingIfNeeded() {
        if (loadingHandler != null) {
            // Does nothing when the context was not an Activity, since no handler exists then.
            loadingHandler.obtainMessage(LoadingHandler.MSG_SHOW).sendToTarget();
        }
    }
}
