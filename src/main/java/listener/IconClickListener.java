/*
 * Callback for a tap on an icon button in a title bar.
 */
package listener;

/**
 * 标题栏图标按钮点击
 */
public interface IconClickListener {
    void onIconClick();
}
