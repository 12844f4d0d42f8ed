/*
 * Generic single-layout RecyclerView adapter. Every row inflates mLayoutId through
 * ViewHolder.createViewHolder, and subclasses fill rows in convert. The optional
 * onViewHolderCreated hook runs once per new holder, before any binding.
 */
package com.common.commonutils.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 单一布局的通用 RecyclerView 适配器。convert 收到的 position 是 holder 的 adapter
 * position：放在 LRecyclerView 里时包含前面的刷新头和头部 View 的行数。
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        // The list is kept by reference, not copied, so callers change it in place and then notify
        // the adapter.
        this.mDatas = datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * 每个 ViewHolder 创建后调用一次，用来做与数据无关的设置
     */
    public void onViewHolderCreated(ViewHolder holder) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        onViewHolderCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is read at the bind position, so mDatas must hold at least getItemCount entries
        // when binding.
        convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }
}
