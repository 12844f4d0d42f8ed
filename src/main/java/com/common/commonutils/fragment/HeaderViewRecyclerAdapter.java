/*
 * Wraps an inner adapter and appends footer views after its rows. Positions below the inner count
 * go to the inner adapter; the rest map to footers, whose negative view types come from their
 * index. An observer on the inner adapter re-posts its notifications at the same positions, which
 * stay valid because footers only follow inner rows. Call attachRecyclerView after a
 * GridLayoutManager is set, so footers span a full row.
 */
package com.common.commonutils.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个适配器，在它的行后加上尾部 View（如列表的提示）。内层适配器的变化会转发出来。
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer i gets view type -4000 - i, so the second footer is -4001. Inner view types must stay
     * out of this range, or they would be read as footers.
     */
    private static final int TYPE_FOOTER_BASE = -4000;

    private final RecyclerView.Adapter inner;
    private final List<View> footerViews = new ArrayList<>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Positions pass through unchanged because inner rows start at 0 in both adapters.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are reported as a full data change rather than as a move.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 在网格列表里让尾部占满一行
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Inner rows take one span and footers all spans: on a 3-column grid with 7
                    // inner rows, position 7 (the first footer) spans 3.
                    return isInnerPosition(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public boolean isDataEmpty() {
        return inner.getItemCount() == 0;
    }

    public void addFooterView(View view) {
        // A view already added is ignored, so each footer appears at most once.
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            // Adding or removing a footer shifts the later footer types, so everything is
            // refreshed.
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    private boolean isInnerPosition(int position) {
        return position < inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isInnerPosition(position)) {
            return inner.getItemViewType(position);
        }
        // The footer index is position minus the inner count: with 5 inner rows, position 6 is
        // index 1, type -4001.
        return TYPE_FOOTER_BASE - (position - inner.getItemCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Maps the type back to a footer index, so -4001 with two footers gives index 1. Any type
        // outside the footer range goes to the inner adapter.
        if (viewType <= TYPE_FOOTER_BASE && viewType > TYPE_FOOTER_BASE - footerViews.size()) {
            view = footerViews.get(TYPE_FOOTER_BASE - viewType);
        }
        if (view == null) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // A view can have only one parent, so the footer is detached from any current one before
        // it is wrapped.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Params that are not RecyclerView's own are replaced with full width and wrap height, so
        // RecyclerView can lay the footer out.
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footers need no binding; their views show as they were added.
        if (isInnerPosition(position)) {
            inner.onBindViewHolder(holder, position);
        }
    }
}
