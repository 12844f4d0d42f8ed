/*
 * Base for adapters that also receive page selections from PagerLayoutManager.
 */
package com.sc.scpet.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import listener.OnPageChangeListener;

public abstract class VideoPlayAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements OnPageChangeListener {
}
