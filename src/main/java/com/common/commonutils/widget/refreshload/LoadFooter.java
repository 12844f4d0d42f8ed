/*
 * A footer for pull-up loading that switches between a pull prompt, a spinning loading icon and a
 * no-more-data panel. The constructor chooses layout params that match the host list type,
 * inflates the layout into the frame and prepares a spin animation. The state methods start or
 * clear that animation. The host drives the footer through the LoadMoreView calls as loading
 * progresses.
 */
package com.common.commonutils.widget.refreshload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.R;

/**
 * 文件描述：上拉加载更多...
 */
public class LoadFooter extends FrameLayout implements LoadMoreView {
    private  RotateAnimation rotateAnimation;
    private  View loadingView;
    private  View noMoreDataView;
    private  TextView stateText;
    private  ImageView loadingIcon;
    // FrameLayout.LayoutParams 尺寸大小
    public enum  LayoutParamsType{
        LISTVIEW, RECYCLERVIEW
    }
    /**
     * The type must match the container this footer is added to, since AbsListView and
     * RecyclerView each expect their own LayoutParams class.
     */
    public LoadFooter(Context context,LayoutParamsType layoutParamsType) {
        super(context);
        initView(layoutParamsType);
    }
    private void initView(LayoutParamsType layoutParamsType){
        switch (layoutParamsType) {
            case LISTVIEW:
                setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case RECYCLERVIEW:
                setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
        // Inflating with this as root makes the layout's views children of the frame, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_vly, this);
        loadingIcon = findViewById(R.id.iv_loading);
        loadingView = findViewById(R.id.rl_loading);
        noMoreDataView = findViewById(R.id.rl_no_more_data);
        stateText = findViewById(R.id.tv_state);
        // The cast requires the animation resource to be a rotation; the linear interpolator keeps
        // the spin at a constant speed.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotating_while);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
    }

    @Override
    public void showPullToLoad() {
        stateText.setText(getContext().getString(R.string.ptrl_up_pull_load));
        loadingIcon.clearAnimation();
        loadingView.setVisibility(View.VISIBLE);
        noMoreDataView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        stateText.setText(getContext().getString(R.string.ptrl_is_loading));
        loadingView.setVisibility(View.VISIBLE);
        noMoreDataView.setVisibility(View.GONE);
        loadingIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void showNoMoreData() {
        stateText.setText(getContext().getString(R.string.ptrl_up_pull_load));
        // Stops the spin so the icon does not keep animating while its panel is hidden.
        loadingIcon.clearAnimation();
        loadingView.setVisibility(View.GONE);
        noMoreDataView.setVisibility(View.VISIBLE);
    }
}
