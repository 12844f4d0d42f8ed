/*
 * Surrounds every RecyclerView item with space pixels on all four sides, so neighbouring items end
 * up 2 * space apart and the outer items sit space away from the edges.
 */
package com.common.commonutils.widget.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecorations extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecorations(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = space;

    }
}
