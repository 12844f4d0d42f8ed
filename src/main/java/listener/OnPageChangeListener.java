/*
 * Callback for when a full-page scrolling list settles on a page.
 */
package listener;

import android.view.View;

/**
 * 整页滑动的列表选中了一页
 */
public interface OnPageChangeListener {
    void onPageSelected(int position, View view);
}
