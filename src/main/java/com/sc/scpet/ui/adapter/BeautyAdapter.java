/*
 * Binds a list of WallpaperThemeRespBean items to item_beauty rows. Each row gets a thumbnail with
 * 8dp rounded corners, a formatted play count and a type label. A tap on a row goes to the
 * supplied OnItemClickListener with the row view and its position. The list is kept by reference,
 * so the caller's later changes show up after a notify call.
 */
package com.sc.scpet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.utils.ScreenUtils;
import com.sc.scpet.R;
import com.sc.scpet.tools.FormatNumberUtils;
import com.sc.scpet.tools.WallpaperThemeUtils;
import com.sc.scpet.ui.model.WallpaperThemeRespBean;

import java.util.List;

import listener.OnItemClickListener;

public class BeautyAdapter extends RecyclerView.Adapter<BeautyAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener clickListener;

    /**
     * The caller's own list; its size is the item count, and it is indexed directly by adapter
     * position.
     */
    private List<WallpaperThemeRespBean> beans;

    public BeautyAdapter(Context context, List<WallpaperThemeRespBean> beans, OnItemClickListener clickListener) {
        this.context = context;
        this.beans = beans;
        this.clickListener = clickListener;
    }

    /**
     * The listener's arguments are in the order (view, position), the reverse of this helper's
     * parameters.
     */
    private void onItemClick(int position, View view) {
        clickListener.onItemClick(view, position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WallpaperThemeRespBean bean = beans.get(position);
        // Set on every bind so that a recycled row always shows its content area; adLayout is left
        // as the layout defines it.
        holder.contentLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadPlaceholderImage(bean.getSmallpicurl(), ScreenUtils.dp2px(8f), holder.icon);
        // formatNum receives numLayout as well as the count, and the text it returns becomes the
        // count label.
        holder.numText.setText(FormatNumberUtils.formatNum(holder.numLayout, bean.getPlaytimes()));
        holder.typeText.setText(WallpaperThemeUtils.bindTypeLabel(holder.typeText, bean));
        // The lambda captures the position at bind time, so the listener gets that value even if
        // the list shifts before the row is bound again.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_beauty, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Looks up each child view once when the row is created, so binds can set them without calling
     * findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ImageView watchIcon;

        TextView numText;

        ConstraintLayout numLayout;

        TextView typeText;

        /**
         * Public, but this adapter never reads or writes it.
         */
        public FrameLayout adLayout;

        ConstraintLayout contentLayout;

        ViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_icon);
            this.watchIcon = itemView.findViewById(R.id.iv_watch);
            this.numText = itemView.findViewById(R.id.tv_num);
            this.numLayout = itemView.findViewById(R.id.cl_num);
            this.typeText = itemView.findViewById(R.id.tv_type);
            this.contentLayout = itemView.findViewById(R.id.cl_content);
            this.adLayout = itemView.findViewById(R.id.fl_ad);
        }
    }
}
