/*
 * Callback for a retry tap on an empty or error page.
 */
package listener;

/**
 * 空页面、错误页面点击重试
 */
public interface RetryListener {
    void onRetry();
}
