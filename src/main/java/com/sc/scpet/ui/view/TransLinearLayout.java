/*
 * A LinearLayout the user drags by finger inside its parent, clamped to the parent's bounds and to
 * maxY, that slides to the left or right edge on release. ACTION_DOWN records the finger and the
 * parent size, ACTION_MOVE shifts the view by the finger's delta and sets dragging, and ACTION_UP
 * snaps it. dragging also decides whether onTouchEvent consumes the event. maxY is computed once,
 * by a task posted from the constructor.
 */
package com.sc.scpet.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.ScreenUtils;

/**
 *@类名  TransLinearLayout 可拖动的LinearLayout,继承自LinearLayout，实现拖动吸边效果
 */

public class TransLinearLayout extends LinearLayout {

    /**
     * 上次事件中的X坐标值
     */
    private int lastRawX;
    /**
     * 上次事件中的Y坐标值
     */
    private int lastRawY;
    /**
     * 父布局的可用高度
     */
    private int parentHeight;
    /**
     * 父布局的可用宽度
     */
    private int parentWidth;

    /**
     * 允许的最大Y值
     */
    private int maxY;

    /**
     * 是否是拖动状态
     */
    private boolean dragging;

    public TransLinearLayout(Context context) {
        super(context);
        scheduleMaxYUpdate();
    }

    public TransLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scheduleMaxYUpdate();
    }

    public TransLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scheduleMaxYUpdate();
    }

    /**
     * Posting defers computeMaxY past the constructor, where getHeight() is still 0.
     */
    private void scheduleMaxYUpdate() {
        post(() -> computeMaxY());
    }

    /**
     * 判断是否在边缘
     *
     * @return true 在边缘
     */
    private boolean isAtEdge() {
        // Uses exact float equality, so only x exactly 0 or exactly parentWidth minus width
        // counts; after a drag it is always false, so release always snaps.
        return !dragging && (getX() == 0 || getX() == parentWidth - getWidth());
    }

    /**
     * 计算最大的Y值
     */
    private void computeMaxY() {
        // Screen height minus status bar minus 80dp, less half the view's height: with 2000, 60
        // and 240 pixels and a 200-pixel view, maxY is 1700 - 100 = 1600.
        int hasnavigation = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeightOrDefault() - ScreenUtils.dp2px(80.0F);
        maxY = hasnavigation - getHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取到手指处的横坐标和纵坐标
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Masking drops the pointer index bits; CANCEL and pointer actions hit no case and change
        // nothing.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                //通过调用ViewGroup的requestDisallowInterceptTouchEvent()方法请求父类不拦截此事件序列
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = x;
                lastRawY = y;
                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    // Parent size is read again on every DOWN, so resizing between gestures is
                    // picked up.
                    parentHeight = viewGroup.getHeight();
                    parentWidth = viewGroup.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //父控件尺寸未知时无法移动
                if (parentHeight <= 0 || parentWidth == 0) {
                    dragging = false;
                } else {
                    dragging = true;
                    //移动的距离
                    int dx = x - lastRawX;
                    int dy = y - lastRawY;
                    //计算偏移量
                    int distance = (int) Math.sqrt(dx * dx + dy * dy);
                    if (distance == 0) {
                        dragging = false;
                    } else {
                        // New position is the current one plus the finger delta, e.g. x 50 moved
                        // by 30 gives 80, then clamped to 0 through parentWidth minus width.
                        float lastX = getX() + dx;
                        float lastY = getY() + dy;
                        //检测临界值
                        if (lastX < 0) {
                            lastX = 0;
                        } else if (lastX > parentWidth - getWidth()) {
                            lastX = parentWidth - getWidth();
                        }
                        if (lastY < 0) {
                            lastY = 0;
                        } else if (lastY + getHeight() > parentHeight) {
                            lastY = parentHeight - getHeight();
                        }

                        // Applied after the parent clamp, so maxY is the final bottom limit for Y.
                        if (lastY > maxY) {
                            lastY = maxY;
                        }

                        setX(lastX);
                        setY(lastY);
                        // Saved only after a real move, so the next delta is measured from here.
                        lastRawX = x;
                        lastRawY = y;
                        LogUtils.logError("maxY="+maxY);
                        LogUtils.logError("lastY="+lastY);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isAtEdge()) {
                    // Side is chosen by the finger's raw x against half the parent width, e.g.
                    // release at 600 in a 1080-wide parent snaps right; xBy moves by the remaining
                    // gap to parentWidth minus width, and the left branch animates x to 0, both
                    // over 500 ms.
                    if (x >= parentWidth / 2) {
                        //靠右吸附
                        animate().setInterpolator(new DecelerateInterpolator())
                                .setDuration(500)
                                .xBy(parentWidth - getWidth() - getX())
                                .start();
                    } else {
                        // 靠左吸附
                        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.start();
                    }
                }
                break;
        }
        // A dragging view consumes the event; otherwise LinearLayout's own handling decides.
        return dragging || super.onTouchEvent(event);
    }
}
