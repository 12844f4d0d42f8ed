/*
 * Customizes the GSY standard player with its own layout, and keeps the cover thumbnail shown
 * until a rendering surface is ready. setViewShowState refuses to hide the cover, so the surface
 * callbacks hide it with setVisibility directly. Double-tap is disabled, and full-screen swipes no
 * longer seek or change volume or brightness.
 */
package com.sc.scpet.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import com.sc.scpet.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MediaVideoPlayer extends StandardGSYVideoPlayer {
    public MediaVideoPlayer(Context context) {
        super(context);
    }

    public MediaVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_video_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        RelativeLayout thumbLayout = mThumbImageViewLayout;
        if (thumbLayout != null) {
            int state = mCurrentState;
            // After the base init, the cover is forced visible only for the state codes -1, 0 and
            // 7; other states keep whatever the base set.
            if (state == -1 || state == 0 || state == 7) {
                thumbLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render type 0 nothing happens here, so the cover stays until onSurfaceUpdated hides
        // it.
        if (GSYVideoType.getRenderType() != 0) {
            RelativeLayout thumbLayout = mThumbImageViewLayout;
            if (thumbLayout != null && thumbLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        RelativeLayout thumbLayout = mThumbImageViewLayout;
        // Each surface update hides the cover if it is still visible; later updates find it
        // invisible and do nothing.
        if (thumbLayout != null && thumbLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // 封面只允许被设为可见，不被隐藏
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    // 屏蔽双击
    @Override
    protected void touchDoubleUp() {
    }


    //手势去除调节进度、声音与屏幕亮度
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Clearing these flags after the base logic overrides whatever it chose, so a swipe never
        // stays in seek, volume or brightness mode.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    protected void touchSurfaceUp() {
        super.touchSurfaceUp();
    }
}
