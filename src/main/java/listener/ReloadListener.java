/*
 * Callback for a reload tap on a list's empty or error page.
 */
package listener;

/**
 * 列表空页面、错误页面点击重新加载
 */
public interface ReloadListener {
    void onReload();
}
