/*
 * A pull-to-refresh header with three panels: pull prompt, refreshing spinner and result. Exactly
 * one panel is shown in each state. initView inflates the layout and loads the rotation animations
 * once. The PullRefreshHeader callbacks then toggle the panels, set the prompt or result text, and
 * start or stop the spinner. getRefreshDist reports the header's measured height to the caller as
 * its refresh distance.
 */
package com.common.commonutils.widget.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.commonutils.R;

/**
 * 文件描述：下拉刷新头部控件...
 */
public class LoadRefreshHeader extends FrameLayout implements PullRefreshHeader {
    private View pullRefreshView;
    private View refreshingView;
    private View refreshResultView;
    private ImageView refreshingIcon;
    private TextView pullRefreshText;
    private TextView refreshResultText;
    private ImageView refreshResultIcon;

    private RotateAnimation reverseAnimation;
    private RotateAnimation rotateAnimation;
    private int refreshDist;

    public LoadRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public LoadRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    //dp值转成对应的px值
    private int dp2px(int i) {
        // applyDimension multiplies by the display density and the cast truncates: 10dp at density
        // 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getContext().getResources().getDisplayMetrics());
    }
    // 初始化
    private void initView(){
        // Inflates into this frame, so the panel lookups below find their views among its
        // children.
        inflate(getContext(), R.layout.refresh_head_vly,this);
        pullRefreshView = findViewById(R.id.ll_pull_refresh);
        refreshingView = findViewById(R.id.ll_refreshing);
        refreshResultView = findViewById(R.id.ll_refresh_result);
        pullRefreshText = findViewById(R.id.tv_pull_refresh);
        refreshResultText = findViewById(R.id.tv_refresh_result);
        refreshingIcon = findViewById(R.id.iv_refreshing);
        refreshResultIcon = findViewById(R.id.iv_refresh_result);

        // Both casts require the animation resources to be rotations; the shared linear
        // interpolator gives constant-speed turning.
        reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotating_while);
        LinearInterpolator lin = new LinearInterpolator();
        reverseAnimation.setInterpolator(lin);
        rotateAnimation.setInterpolator(lin);
    }

    /**
     * Pull progress and reset cause no visual change here, so both callbacks are empty.
     */
    @Override
    public void onPull(float offset) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void showPullToRefresh() {
        pullRefreshView.setVisibility(View.VISIBLE);
        refreshingView.setVisibility(View.GONE);
        refreshResultView.setVisibility(View.GONE);
        pullRefreshText.setText(R.string.ptrl_pull_to_refresh);
    }

    @Override
    public void showRefreshing() {
        pullRefreshView.setVisibility(View.GONE);
        refreshingView.setVisibility(View.VISIBLE);
        refreshResultView.setVisibility(View.GONE);
        // The spinner keeps turning until one of the result methods clears it.
        refreshingIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void showRefreshFailed() {
        pullRefreshView.setVisibility(View.GONE);
        refreshingView.setVisibility(View.GONE);
        refreshResultView.setVisibility(View.VISIBLE);
        // Both result states stop the spinner and swap the icon background to match the outcome.
        refreshingIcon.clearAnimation();
        refreshResultText.setText(R.string.ptrl_refresh_fail);
        refreshResultIcon.setBackgroundResource(R.drawable.refresh_failed);
    }

    @Override
    public void showReleaseToRefresh() {
        // The pull and release states share the prompt panel and differ only in its text.
        pullRefreshView.setVisibility(View.VISIBLE);
        refreshingView.setVisibility(View.GONE);
        refreshResultView.setVisibility(View.GONE);
        pullRefreshText.setText(R.string.ptrl_release_to_refresh);
    }

    @Override
    public void showRefreshSucceed() {
        pullRefreshView.setVisibility(View.GONE);
        refreshingView.setVisibility(View.GONE);
        refreshResultView.setVisibility(View.VISIBLE);
        refreshingIcon.clearAnimation();
        refreshResultText.setText(R.string.ptrl_refresh_succeed);
        refreshResultIcon.setBackgroundResource(R.drawable.refresh_succeed);
    }

    @Override
    public float getRefreshDist() {
        // getMeasuredHeight is zero until the header has been measured, so a call before the first
        // layout pass returns zero. The height is read again on each call and cached in
        // refreshDist.
        refreshDist = findViewById(R.id.rl_head).getMeasuredHeight();
        return refreshDist;
    }
}
