/*
 * Pull-to-refresh container that lays out the content child shifted down by targetOffset, with the
 * refresh view directly above it. It intercepts a touch only when the content cannot scroll up and
 * the finger moves down past the touch slop. onTouchEvent then maps the pull through the offset
 * calculator and requests a layout. Releasing at or beyond the refresh view's height calls
 * setRefreshing(true) and then the listener; otherwise the offset returns to 0. Callers end a
 * refresh with setRefreshing(false), which also sends the end callbacks to a refresh view that
 * implements RefreshStateListener.
 */
package com.common.commonutils.fragment.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新容器：布局里的第一个子 View 是列表，setRefreshView 给出列表上方的刷新指示 View。
 * 列表到顶后继续下拉，列表随手指（经 DampingCalculator 阻尼）下移；拉过刷新指示 View 的高度后松手开始刷新。
 * 刷新指示 View 若实现 RefreshStateListener 会收到各阶段回调。
 */
public class RecyclerRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final OffsetCalculator offsetCalculator = new DampingCalculator();
    /**
     * Minimum downward travel, in pixels, before a move counts as a pull, so taps and small
     * jitters reach the list.
     */
    private final int touchSlop;

    private View target;
    private View refreshView;
    private OnRefreshListener onRefreshListener;
    /**
     * While true, no touch is taken from the content and no new pull starts.
     */
    private boolean refreshing;
    private boolean dragging;
    private float initialDownY;
    /**
     * Pixels the content is shifted down; setTargetOffset keeps it from going negative.
     */
    private int targetOffset;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshView(View view, ViewGroup.LayoutParams params) {
        if (refreshView != null) {
            // Only one refresh view is kept; the previous one is removed before the new one is
            // added.
            removeView(refreshView);
        }
        refreshView = view;
        addView(view, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Shows or hides the refreshing state; does not call the listener.
     */
    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same value do nothing, so the callbacks fire once per change.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        RefreshStateListener listener = getStateListener();
        if (refreshing) {
            // Holds the content at exactly the refresh distance, with the refresh view fully shown
            // above it.
            setTargetOffset(getRefreshDistance());
            if (listener != null) {
                listener.onStart();
            }
        } else {
            setTargetOffset(0);
            if (listener != null) {
                // The end callbacks run in this order: onComplete, then onFinish, then reset.
                listener.onComplete();
                listener.onFinish();
                listener.reset();
            }
        }
    }

    private RefreshStateListener getStateListener() {
        return refreshView instanceof RefreshStateListener ? (RefreshStateListener) refreshView : null;
    }

    private View getTarget() {
        // The first child that is not the refresh view is taken as the content and cached after
        // the first lookup.
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != refreshView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    private int getRefreshDistance() {
        if (refreshView == null) {
            return 0;
        }
        // An explicit layout height wins. WRAP_CONTENT (-2) or MATCH_PARENT (-1) are not positive,
        // so they fall back to the measured height; a height of 120 gives 120.
        int height = refreshView.getLayoutParams() != null ? refreshView.getLayoutParams().height : 0;
        return height > 0 ? height : refreshView.getMeasuredHeight();
    }

    private void setTargetOffset(int offset) {
        // Clamped at 0 so the content never rises above its resting place; the relayout that
        // follows applies the new offset.
        targetOffset = Math.max(0, offset);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View child = getTarget();
        if (child != null) {
            // The content fills the padded area exactly, whatever its own layout params say.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (refreshView != null) {
            int refreshHeight = getRefreshDistance();
            // A known height forces the refresh view to that size; otherwise it is measured
            // unconstrained, and that measured height becomes the refresh distance.
            refreshView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    refreshHeight > 0 ? MeasureSpec.makeMeasureSpec(refreshHeight, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View child = getTarget();
        if (child != null) {
            // The content's top moves down by targetOffset: with no padding and offset 80, it
            // spans 80 to 80 plus its height.
            child.layout(left, top + targetOffset, left + child.getMeasuredWidth(), top + targetOffset + child.getMeasuredHeight());
        }
        if (refreshView != null) {
            // The refresh view's bottom sits on the content's top, so at offset 0 it is laid out
            // entirely above the visible area.
            int refreshTop = top + targetOffset - refreshView.getMeasuredHeight();
            refreshView.layout(left, refreshTop, left + refreshView.getMeasuredWidth(), refreshTop + refreshView.getMeasuredHeight());
        }
    }

    private boolean canChildScrollUp() {
        View child = getTarget();
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while disabled, while refreshing, or while the list can still scroll up,
        // so the list keeps its own scrolling.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel beyond the slop counts; upward moves never start a drag.
                if (ev.getY() - initialDownY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        // Returning true takes over the gesture, and later events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        int distance = getRefreshDistance();
        RefreshStateListener listener = getStateListener();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                // Returning true on down keeps the following moves coming here when no child took
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float pulled = ev.getY() - initialDownY;
                // The offset comes from the total travel since the down event, recomputed on each
                // move; with no refresh distance it stays 0.
                int offset = distance > 0 ? (int) offsetCalculator.calculateOffset(pulled, distance) : 0;
                // Pulling back above the starting point snaps the offset to 0.
                setTargetOffset(pulled > 0 ? offset : 0);
                if (listener != null && distance > 0) {
                    // percent is offset over distance: offset 60 with distance 120 gives 0.5, and
                    // it exceeds 1 once the pull passes the threshold.
                    listener.onMove(targetOffset, (float) targetOffset / distance);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A refresh starts only if the offset reached the full distance, such as 120 of
                // 120. setRefreshing runs first, so the refreshing state is in place when the
                // listener runs.
                if (distance > 0 && targetOffset >= distance) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    setTargetOffset(0);
                    if (listener != null) {
                        listener.onCancel();
                        // reset follows onCancel so the indicator starts clean on the next pull.
                        listener.reset();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
