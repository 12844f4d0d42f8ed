/*
 * Hosts a paging RecyclerView and a hint label on a black FrameLayout, and adds a rubber-band pull
 * when the list is dragged past its first or last page. onInterceptTouchEvent claims a mostly
 * vertical drag only when the list cannot scroll any further that way. onTouchEvent then shifts
 * the list and hint by a damped offset and, on release, animates both back to rest. setAdapter
 * makes the adapter both the content and the layout manager's page listener, so page selections
 * reach the adapter.
 */
package com.sc.scpet.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.scpet.ui.activity.BeautyDetailActivity;

public class VideoPlayRecyclerView extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xFF000000;
    /**
     * Finger travel is divided by this to damp the pull; for example, a 250px drag moves the list
     * 100px.
     */
    private static final float DRAG_RESISTANCE = 2.5f;
    private static final float PULL_OFFSET = 150;
    private static final int HINT_TEXT_COLOR = 0xFF999999;
    private static final float HINT_TEXT_SIZE = 12.0f;
    private TextView hintView;

    private RecyclerView recyclerView;
    private PagerLayoutManager layoutManager;
    /**
     * -1 means no position is recorded; onTouchEvent fills them from the current event when
     * interception recorded none, and every non-move event resets them.
     */
    private float downX = -1, downY = -1, lastY = -1;
    /**
     * Set once a move has shifted the list off its rest position, so a release only animates when
     * there is an offset to undo.
     */
    private boolean isOverscrolled;
    private boolean swipeEnabled = true;

    public VideoPlayRecyclerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(BACKGROUND_COLOR);
        hintView = new TextView(getContext());
        hintView.setTextSize(HINT_TEXT_SIZE);
        hintView.setTextColor(HINT_TEXT_COLOR);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(hintView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerView = new RecyclerView(getContext());
        // Added after the hint so the list draws on top of it, and the hint shows only while the
        // list is displaced.
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutManager = new PagerLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void scrollToPosition(int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float yDiffValue = event.getRawY() - downY;
                float xDiffValue = event.getRawX() - downX;
                // Only mostly vertical drags are considered, which leaves horizontal gestures to
                // the children.
                if (Math.abs(yDiffValue) > Math.abs(xDiffValue)) {
                    // A positive difference is a pull down at the top edge and a negative one is a
                    // push up past the last page; returning true sends the rest of the gesture to
                    // onTouchEvent.
                    if (yDiffValue > 0 && !recyclerView.canScrollVertically(-1)) {
                        return true;
                    } else if (yDiffValue < 0 && !recyclerView.canScrollVertically(1)) {
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        if (downY == -1) {
            downY = event.getRawY();
        }
        if (lastY == -1) {
            lastY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dragDiffValue = event.getRawY() - downY;
                // Example: a 300px pull down at the top moves the list to 120 and the hint to 120
                // - 150 = -30, just above the list.
                if (dragDiffValue > 0 && !recyclerView.canScrollVertically(-1)) {
                    hintView.setText("已经到顶啦");
                    hintView.setY((float) dragDiffValue / DRAG_RESISTANCE - PULL_OFFSET);
                    recyclerView.setY((float) dragDiffValue / DRAG_RESISTANCE);
                    isOverscrolled = true;
                } else if (dragDiffValue < 0 && !recyclerView.canScrollVertically(1)) {
                    ((BeautyDetailActivity) getContext()).loadMore();
                    // Example: with height 1000 and a drag of -250, the hint goes to 1000 - 100 +
                    // 150 = 1050, so it stays below the view until the pull grows.
                    hintView.setY(getHeight() + (float) dragDiffValue / DRAG_RESISTANCE + PULL_OFFSET);
                    recyclerView.setY(((float) dragDiffValue / DRAG_RESISTANCE));
                    isOverscrolled = true;
                }
                lastY = event.getRawY();
                break;
            // Any action other than a move, including up, cancel or a down that reaches here, ends
            // the gesture and clears the recorded positions.
            default:
                downY = lastY = -1;
                if (!isOverscrolled) {
                    break;
                }

                TranslateAnimation hintAnimation;
                // A positive list Y means the list was pulled down, so the hint slides up out of
                // the top; otherwise it slides down past the bottom.
                if (recyclerView.getY() > 0) {
                    hintAnimation = new TranslateAnimation(0, 0, hintView.getY(),
                            -1 * PULL_OFFSET - hintView.getHeight());
                } else {
                    hintAnimation = new TranslateAnimation(0, 0, hintView.getY(),
                            getHeight() + PULL_OFFSET);
                }
                hintAnimation.setDuration(300);
                hintAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hintView.setY(-1 * PULL_OFFSET - hintView.getHeight());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The start value was captured before this reset, so the real Y jumps to 0 while
                // the animation still draws the motion from the old spot.
                hintView.setY(0);
                hintView.startAnimation(hintAnimation);

                TranslateAnimation recyclerViewAnimation = new TranslateAnimation(0, 0,
                        recyclerView.getY(), 0);
                recyclerViewAnimation.setDuration(300);
                recyclerViewAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        recyclerView.setY(0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // Same pattern: the real Y snaps to 0 and the 300 ms animation draws the list
                // sliding back from its dragged offset.
                recyclerView.setY(0);
                recyclerView.startAnimation(recyclerViewAnimation);
                isOverscrolled = false;
                break;
        }
        return super.onTouchEvent(event);
    }


    public void setAdapter(VideoPlayAdapter adapter) {
        recyclerView.setAdapter(adapter);
        layoutManager.setOnPageChangeListener(adapter);
    }

    public void setCanSwipe(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }


    public VideoPlayRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPlayRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
