/*
 * Stacks one full-size page per data item and keeps only the current one visible. setPages
 * rebuilds the pages through the holder creator and shows the first. start posts advance on a
 * main-thread handler; advance fades in the next page and reposts itself every delayedTime ms. It
 * stops on pause, on detachment, or at the last page when looping is off. pause must both clear
 * running and remove the posted callback.
 */
package com.common.commonutils.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一次显示一页；start 后每隔 delayedTime 毫秒换到下一页（切换淡入淡出 duration 毫秒），
 * 可循环时最后一页之后回到第一页。
 */
public class MZBannerView<T> extends FrameLayout {

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public interface MZHolderCreator<VH extends BannerViewHolder> {
        VH createViewHolder();
    }

    /**
     * Uses the main looper, so advance and its view changes always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private BannerPageClickListener pageClickListener;
    private boolean canLoop = true;
    private int delayedTime = 3000;
    private int duration = 800;
    private int current;
    private boolean running;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // Needs a running banner and at least two pages. With 3 pages, current 2 moves to 0
            // when looping; otherwise running becomes false and the last page stays.
            if (!running || pages.size() < 2) {
                return;
            }
            int next = current + 1;
            if (next >= pages.size()) {
                if (!canLoop) {
                    running = false;
                    return;
                }
                next = 0;
            }
            showPage(next, true);
            // Reposted only after a move, so each interval counts from the last change, and a new
            // delayedTime takes effect from the next tick.
            handler.postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @SuppressWarnings("unchecked")
    public void setPages(List<T> data, MZHolderCreator creator) {
        // Pausing first keeps a pending advance away from the old pages; auto-advance stays off
        // until start is called again.
        pause();
        removeAllViews();
        pages.clear();
        for (int i = 0; i < data.size(); i++) {
            BannerViewHolder<T> holder = creator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), i, data.get(i));
            final int position = i;
            page.setOnClickListener(v -> {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(v, position);
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
        }
        current = 0;
        showPage(0, false);
    }

    private void showPage(int position, boolean animate) {
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            // A fade still running on any page is cancelled before a new page is shown.
            page.animate().cancel();
            if (i == position) {
                page.setVisibility(VISIBLE);
                if (animate) {
                    page.setAlpha(0f);
                    page.animate().alpha(1f).setDuration(duration).start();
                } else {
                    page.setAlpha(1f);
                }
            } else {
                page.setVisibility(GONE);
            }
        }
        current = position;
    }

    public void start() {
        // A second start while running is ignored, so advance is never posted twice.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(advance, delayedTime);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(advance);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the handler no longer runs advance for a detached view.
        pause();
        super.onDetachedFromWindow();
    }
}
