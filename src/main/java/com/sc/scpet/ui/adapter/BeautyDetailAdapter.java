/*
 * Full-screen pager adapter for wallpaper details. Each page shows a looping video or a picture,
 * with tags, a like count and buttons for share, set wallpaper and download. onBindViewHolder
 * fills in the static info. The page-selection callback then sets currentBean, currentPosition and
 * currentHolder, starts the video or loads the image, and asks the host to load more near the end.
 * Every button handler and player callback acts on those three current fields rather than on the
 * tapped row, so a page must be selected before any action runs. Actions go to the host
 * BeautyDetailActivity, which the context is cast to. Video wallpapers are played through a lazily
 * built HttpProxyCacheServer.
 */
package com.sc.scpet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.config.NetConfig;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.utils.ListPreferences;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.ToastUtils;
import com.common.commonutils.widget.flow.FlowLayouts;
import com.common.commonutils.widget.flow.TagAdapter;
import com.common.commonutils.widget.flow.TagFlowLayout;
import com.danikula.videocache.HttpProxyCacheServer;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.sc.scpet.R;
import com.sc.scpet.tools.WallpaperThemeUtils;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.activity.BeautyDetailActivity;
import com.sc.scpet.ui.dialog.UnlockWpDialog;
import com.sc.scpet.ui.fragment.VoiceDialogFragment;
import com.sc.scpet.ui.model.AvatarMapRespBean;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.WallpaperThemeRespBean;
import com.sc.scpet.ui.videowp.VideoWallpaper;
import com.sc.scpet.ui.view.Like;
import com.sc.scpet.ui.view.MediaVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class BeautyDetailAdapter extends VideoPlayAdapter<BeautyDetailAdapter.DetailViewHolder>
        implements View.OnClickListener, OnLikeListener {
    private ConfigRespBean config;
    private Context context;
    private List<WallpaperThemeRespBean> beans;
    private DetailViewHolder currentHolder;
    /**
     * Set together with currentPosition and currentHolder in onPageSelected;
     * beans.get(currentPosition) and currentBean refer to the same item.
     */
    WallpaperThemeRespBean currentBean;
    WallpaperThemeRespBean previousBean;
    private List<AvatarMapRespBean> avatarMaps;

    private ListPreferences dataCache;

    public BeautyDetailAdapter(Context context, ConfigRespBean config, List<WallpaperThemeRespBean> beans, int position,
                               String from) {
        this.context = context;
        this.config = config;
        this.beans = beans;
        dataCache = new ListPreferences(context);
        // Avatar mappings are read once from ListPreferences under the key "avatarmap".
        avatarMaps = dataCache.getListOfArray("avatarmap", AvatarMapRespBean[].class);
    }

    private int currentPosition;

    private VideoWallpaper wallpaper;

    private boolean initialized;

    /**
     * Disk limit in bytes passed to the proxy cache builder, about 1.98 GiB.
     */
    private static long maxCacheSize = 2122317824L;

    private static int maxCacheFiles = 350;

    private HttpProxyCacheServer proxyCache;

    private String logTag = "Detail ";

    /**
     * Set by onBindViewHolder and consumed by the next onPageSelected, so a page whose info was
     * just bound is not bound a second time. If a page is selected without a bind first, its info
     * is bound on selection.
     */
    private boolean skipNextBind = false;


    private void openPicSetWallpaper() {
        BeautyDetailActivity activity = (BeautyDetailActivity) context;
        activity.setWallpaperFromUrl(currentBean.getUrl());
    }

    private void showVoiceSetDialog() {
        VoiceDialogFragment.attachNew((FragmentActivity) context, this::applyVideoWallpaper);
    }

    /**
     * The video URL goes through the proxy cache, so the wallpaper reuses cached data. A silent
     * choice passes false as the last argument, and a non-silent choice passes true.
     */
    private void applyVideoWallpaper(boolean silent) {
        getWallpaper().setLiveWallpaper(
                context, getProxyCache().getProxyUrl(
                        beans.get(currentPosition).getUrl()
                ), !silent);

    }

    private void downloadPic() {
        BeautyDetailActivity activity = (BeautyDetailActivity) context;
        activity.downloadImage(currentBean.getUrl());
    }

    private void downloadVideo() {
        BeautyDetailActivity activity = (BeautyDetailActivity) context;
        activity.downloadVideo(currentBean.getUrl());
    }

    /**
     * Built on first use with the size and file-count limits. releasePlayer shuts it down and
     * clears it, so the next call builds a new one.
     */
    private HttpProxyCacheServer getProxyCache() {
        if (proxyCache == null)
            proxyCache = new HttpProxyCacheServer.Builder(context).maxCacheSize(maxCacheSize)
                    .maxCacheFilesCount(maxCacheFiles)
                    .build();
        return proxyCache;
    }

    /**
     * Shows the "tap to set wallpaper" toast on every call. While the wallpaper field is null,
     * each call returns a newly built VideoWallpaper.
     */
    private VideoWallpaper getWallpaper() {
        ToastUtils.show("请点击设置壁纸");
        return wallpaper == null ? new VideoWallpaper() : wallpaper;
    }

    /**
     * Makes the info views visible again, because an earlier bind may have hidden the tags. The
     * nickname shows the bean's name for interactive items and its author otherwise. The like
     * state is reset to unliked, and any exception in the whole method is caught and printed.
     */
    private void bindDetailInfo(DetailViewHolder holder, WallpaperThemeRespBean bean) {
        try {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nicknameText.setVisibility(View.VISIBLE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.funcLayout.setVisibility(View.VISIBLE);
            holder.videoContainer.setVisibility(View.VISIBLE);

            holder.nicknameText.setText(WallpaperThemeUtils.isInteractive(bean) ?
                    bean.getName() : bean.getAuthor());
            try {
                holder.likeButton.setUnlikeDrawableRes(R.mipmap.ic_beauty_like);
                holder.likeButton.setLiked(false);
                holder.likeButton.setOnClickListener(holder.likeButton); // a reused page likes anew
                // Integer.valueOf throws on null or non-numeric text, and the catch then shows the
                // label instead. For example, "12" shows 12, while "0" or "abc" shows the label.
                if (Integer.valueOf(bean.getFavnum()) != 0) {
                    holder.likeCountText.setText(bean.getFavnum());
                } else {
                    holder.likeCountText.setText(("点赞"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.likeCountText.setText("点赞");
            }
            if (TextUtils.isEmpty(bean.getTag())) {
                holder.tagLayout.setVisibility(View.GONE);
                return;
            }
            // For example, "a,b" gives two chips. A string made only of commas, such as ",,",
            // splits to length 0 and hides the tags too.
            String[] tags = bean.getTag().split(",");
            if (tags.length == 0) {
                holder.tagLayout.setVisibility(View.GONE);
                return;
            }
            // Each tag becomes a single-line chip, 12sp, at most 10 ems wide and ellipsized at the
            // end, in white text with a white-stroke rounded background.
            holder.tagLayout.setAdapter(new TagAdapter<String>(Arrays.asList(tags)) {
                @Override
                public View getView(FlowLayouts parent, int position, String tag) {
                    TextView t = new TextView(context);
                    t.setPadding(ScreenUtils.dp2px(10f), ScreenUtils.dp2px(2f),
                            ScreenUtils.dp2px(10f), ScreenUtils.dp2px(2f));
                    t.setText(tag);
                    t.setMaxEms(10);
                    t.setSingleLine();
                    t.setTextSize(12);
                    TextViewCompat.setTextAppearance(t, R.style.beauty_text_Shadow_Style);
                    t.setEllipsize(TextUtils.TruncateAt.END);
                    t.setTextColor(ContextCompat.getColor(context, R.color.white));
                    t.setBackgroundResource(R.drawable.shape_stroke_white_25);
                    return t;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used as the unlock dialog's callback for the set-wallpaper button. It sets the host's
     * adShown to true, which is how that button is told apart from download before the ad is
     * shown.
     */
    private void enableSetWallpaperAd() {
        BeautyDetailActivity activity = (BeautyDetailActivity) context;
        activity.adShown = true;
        AdActivity.showAd("YOUR_AD_CODE_ID", true);
    }

    /**
     * Used as the unlock dialog's callback for the download button. It sets adShown to false
     * before showing the same ad.
     */
    private void disableSetWallpaperAd() {
        BeautyDetailActivity activity = (BeautyDetailActivity) context;
        activity.adShown = false;
        AdActivity.showAd("YOUR_AD_CODE_ID", true);
    }

    /**
     * Takes a View so that it can serve as the play overlay's click listener through a method
     * reference. It hides the overlay and restarts playback on the current page.
     */
    private void resumeVideoPlay(View view) {
        currentHolder.playLayout.setVisibility(View.GONE);
        currentHolder.videoPlayer.startPlayLogic();
    }

    /**
     * The loading bar stays visible until onPrepared or onPlayError hides it. While it is visible,
     * handleSetWallpaper, handleDownload and onClickBlank all do nothing.
     */
    private void playVideoAt(int position) {
        currentHolder.loadingBar.setVisibility(View.VISIBLE);
        currentHolder.playLayout.setVisibility(View.GONE);

        // With GSYVideoPlayer's setUp(url, cacheWithPlay, title), the true argument asks it to
        // cache while playing, and the title is left empty.
        currentHolder.videoPlayer.setUp(beans.get(position).getUrl(), true, "");

        currentHolder.videoPlayer.setLooping(true);
        currentHolder.videoPlayer.startPlayLogic();
        currentHolder.videoPlayer.setShowPauseCover(true);
        currentHolder.playLayout.setOnClickListener(this::resumeVideoPlay);
        // Most callbacks only log their name. They all read the currentHolder field at the time
        // they fire, so a late callback acts on whichever page is current then.
        currentHolder.videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                LogUtils.logError("onStartPrepared");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                LogUtils.logError("onPrepared");
                // Hiding the bar is what re-enables set wallpaper, download and tap-to-pause.
                currentHolder.loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                LogUtils.logError("onClickStartIcon");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                LogUtils.logError("onClickStartError");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtils.logError("onClickStop");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtils.logError("onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtils.logError("onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtils.logError("onClickResumeFullscreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                LogUtils.logError("onClickSeekbar");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                LogUtils.logError("onClickSeekbarFullscreen");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                LogUtils.logError("onAutoComplete");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                LogUtils.logError("onEnterFullscreen");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                LogUtils.logError("onEnterSmallWidget");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                LogUtils.logError("onTouchScreenSeekVolume");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                LogUtils.logError("onTouchScreenSeekPosition");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                LogUtils.logError("onTouchScreenSeekLight");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtils.logError("onPlayError");
                currentHolder.loadingBar.setVisibility(View.GONE);
                // Shows the retry view. Tapping it goes to onClick, which selects the same page
                // again and so restarts playback.
                currentHolder.netExceptionView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                LogUtils.logError("onClickStartThumb");
            }

            // Ignored while buffering. A tap on a playing video pauses it and shows the play
            // overlay; a tap otherwise hides the overlay and starts playback.
            @Override
            public void onClickBlank(String url, Object... objects) {
                if (currentHolder.loadingBar.getVisibility() == View.VISIBLE)
                    return;
                if (currentHolder.videoPlayer.isInPlayingState()) {
                    currentHolder.playLayout.setVisibility(View.VISIBLE);
                    currentHolder.videoPlayer.onVideoPause();
                } else {
                    currentHolder.playLayout.setVisibility(View.GONE);
                    currentHolder.videoPlayer.startPlayLogic();
                }
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                LogUtils.logError("onClickBlankFullscreen");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                LogUtils.logError("onQuitFullscreen");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                LogUtils.logError("onQuitSmallWidget");
            }
        });
    }

    /**
     * Logs the analytics event, then refuses with a toast while the current video is still
     * buffering. A video opens the sound-choice dialog, which ends in applyVideoWallpaper. A bean
     * with a picture is set from its URL, and a bean that is neither does nothing.
     */
    public void handleSetWallpaper() {
        MobclickAgent.onEvent(context, "WP_SET_AD", "WP_SET_AD");

        if (currentHolder.loadingBar.getVisibility() == View.VISIBLE) {
            ToastUtils.show("正在缓冲...请稍候");
            return;
        }
        if (WallpaperThemeUtils.isVideo(currentBean)) {
            showVoiceSetDialog();
        } else if (WallpaperThemeUtils.hasPicture(currentBean)) {
            openPicSetWallpaper();
        }
    }

    /**
     * Picks the id and endpoint name by item type, and acts only for the detail page's like
     * button. After reporting, it shows the bean's count plus one; for example, a favnum of "7"
     * shows 8. It then swaps to the clicked drawable and makes this adapter the button's click
     * listener, so later taps only play the like animation until bindDetailInfo resets it. If
     * favnum does not parse, the report still happens but the count and drawable stay unchanged.
     */
    @Override
    public void liked(LikeButton likeButton) {
        String wpId, url;
        if (WallpaperThemeUtils.isVideo(beans.get(currentPosition))) {
            wpId = beans.get(currentPosition).getPk_video_id();
            url = "wp_video.php";
        } else {
            wpId = beans.get(currentPosition).getPk_pic_id();
            url = "wp_pic.php";
        }
        if (likeButton.getId() == R.id.lb_like) {
            BeautyDetailActivity activity = (BeautyDetailActivity) context;
            activity.reportWallpaper(url, wpId);
            try {
                int num = Integer.parseInt(currentBean.getFavnum());
                currentHolder.likeCountText.setText(String.valueOf(num + 1));

                currentHolder.likeButton.setUnlikeDrawableRes(R.mipmap.ic_beauty_like_clicked);
                currentHolder.likeButton.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unLiked(LikeButton likeButton) {

    }

    /**
     * Builds a fresh holder from the selected page's view, so the current fields always point at
     * the visible page. A video hides the cover and starts playing. Otherwise any playing video is
     * paused, and the cover loads the full URL when a picture exists or the small picture if not,
     * with the small picture as the thumbnail.
     */
    @Override
    public void onPageSelected(int position, View view) {
        LogUtils.logError(logTag + "onPageSelected=" + position);
        currentBean = beans.get(position);
        currentPosition = position;
        currentHolder = new DetailViewHolder(view);
        if (WallpaperThemeUtils.isVideo(currentBean)) {
            currentHolder.coverImage.setVisibility(View.GONE);
            playVideoAt(position);
        } else {
            pauseVideo();
            currentHolder.coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadThumbnail(WallpaperThemeUtils.hasPicture(currentBean) ? currentBean.getUrl() : currentBean.getSmallpicurl(),
                    currentBean.getSmallpicurl(), currentHolder.coverImage);
        }
        BeautyDetailActivity activity = (BeautyDetailActivity) context;
        activity.collectWallpaper(currentBean);
        if (skipNextBind) {
            skipNextBind = false;
        } else
            bindDetailInfo(currentHolder, currentBean);

        // 加载更多
        if (position == beans.size()-2){
            activity.loadMore();
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Clears any earlier network error on the reused row and marks skipNextBind, so the following
     * selection does not bind the info again.
     */
    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        LogUtils.logError(logTag + "onBindViewHolder=" + position);
        holder.netExceptionView.setOnClickListener(this);
        holder.netExceptionView.setVisibility(View.GONE);
        skipNextBind = true;
        bindDetailInfo(holder, beans.get(position));
        if (WallpaperThemeUtils.isVideo(beans.get(position))) {
            holder.coverImage.setVisibility(View.GONE);
        } else {
            holder.coverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click wiring happens once per created view, and every listener is this adapter, whose
     * onClick acts on currentHolder. tv_like is both the tappable text here and the holder's
     * like-count text.
     */
    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_beauty_detail, parent, false);
        TextView likeText = root.findViewById(R.id.tv_like);
        TextView shareText = root.findViewById(R.id.tv_share);
        TextView setWallpaperText = root.findViewById(R.id.tv_set_wallpaper);
        LikeButton likeButton = root.findViewById(R.id.lb_like);
        TextView downloadText = root.findViewById(R.id.tv_download);

        likeText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        setWallpaperText.setOnClickListener(this);
        likeButton.setOnLikeListener(this);
        downloadText.setOnClickListener(this);

        return new DetailViewHolder(root);
    }

    /**
     * 暂停视频播放
     */
    public void pauseVideo() {
        try {
            GSYVideoManager.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭视频
     */
    public void releasePlayer() {
        if (proxyCache != null) {
            proxyCache.shutdown();
            proxyCache = null;
        }
        if (WallpaperThemeUtils.isVideo(currentBean)
                || WallpaperThemeUtils.isInteractive(currentBean)) {
            currentHolder.videoPlayer.release();
            currentHolder.videoPlayer.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
        }
    }

    /**
     * Restarts playback for a video or interactive current item and hides the play overlay. Any
     * exception, such as one caused by empty current state before the first selection, is caught
     * and printed.
     */
    public void autoPlayCurrent() {
        try {
            if (WallpaperThemeUtils.isVideo(currentBean)
                    || WallpaperThemeUtils.isInteractive(currentBean)) {
                currentHolder.playLayout.setVisibility(View.GONE);
                currentHolder.videoPlayer.startPlayLogic();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inner class that caches the page's child views. It is built both when a row is created and
     * again on each page selection from the same item view.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {
        FrameLayout videoContainer;

        Like likeView;

        MediaVideoPlayer videoPlayer;

        ImageView coverImage;

        RelativeLayout playLayout;

        ImageView avatarImage;

        TextView nameText;

        TextView nicknameText;

        LinearLayout funcLayout;

        TextView likeCountText;

        TextView setWallpaperText;

        LikeButton likeButton;

        View netExceptionView;

        ProgressBar loadingBar;

        public TagFlowLayout tagLayout;

        DetailViewHolder(@NonNull View v) {
            super(v);
            videoContainer = v.findViewById(R.id.fl_container);
            likeView = v.findViewById(R.id.like);
            videoPlayer = v.findViewById(R.id.videoplayer);
            coverImage = v.findViewById(R.id.ivCover);
            playLayout = v.findViewById(R.id.rl_play);
            avatarImage = v.findViewById(R.id.iv_avatar);
            nameText = v.findViewById(R.id.tv_name);
            nicknameText = v.findViewById(R.id.tv_nickname);
            funcLayout = v.findViewById(R.id.ll_func);
            likeCountText = v.findViewById(R.id.tv_like);
            setWallpaperText = v.findViewById(R.id.tv_set_wallpaper);
            likeButton = v.findViewById(R.id.lb_like);
            netExceptionView = v.findViewById(R.id.view_net_exception);
            loadingBar = v.findViewById(R.id.pbLoading);
            tagLayout = v.findViewById(R.id.flowLayout);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_like) {
            // performClick goes to the button's current click listener. On a fresh page that is
            // the button itself, which toggles the like and calls liked; after liking it is this
            // adapter, which plays the animation.
            currentHolder.likeButton.performClick();
        } else if (id == R.id.lb_like) {
            // Reached only after liked() has made this adapter the button's click listener. It
            // plays the like animation at the button's on-screen x and y.
            int[] likePader = new int[2];
            currentHolder.likeButton.getLocationOnScreen(likePader);
            currentHolder.likeView.startLikeAnimation(likePader[0], likePader[1]);
        } else if (id == R.id.tv_share) {
            String thumbUrl = currentBean.getSmallpicurl();
            String wpId = WallpaperThemeUtils.resolveId(currentBean);
            int type = WallpaperThemeUtils.getThemeType(currentBean);
            // For example, id 42 with type 1 gives SHARE_URL followed by "?id=42&type=1".
            String shareUrl = NetConfig.SHARE_URL + "?id=" + wpId + "&type=" + type;
            BeautyDetailActivity activity = (BeautyDetailActivity) context;
            activity.prepareShare(wpId, shareUrl, thumbUrl);
        } else if (id == R.id.tv_set_wallpaper) {
            // For a user whose VIP2 value is "0", with a loaded config whose set-wallpaper ad
            // canshow is 1, the unlock dialog is shown and the wallpaper is not set yet. All other
            // users go straight to handleSetWallpaper.
            if (UserInfoManager.getVip2().equals("0") && config!=null) {
                if (config.getData().getAdv().getSetwp().getCanshow() == 1) {
                    new UnlockWpDialog(context,this::enableSetWallpaperAd).show();
                    return;
                }
            }
            handleSetWallpaper();
        } else if (id == R.id.tv_download) {
            // The same gate as set wallpaper, but with the callback that sets adShown to false.
            if (UserInfoManager.getVip2().equals("0") && config!=null) {
                if (config.getData().getAdv().getSetwp().getCanshow() == 1) {
                    new UnlockWpDialog(context,this::disableSetWallpaperAd).show();
                    return;
                }
            }
            handleDownload();
        } else if (id == R.id.view_net_exception) {
            // Retries by running the page-selection path again for the current page and its item
            // view.
            currentHolder.netExceptionView.setVisibility(View.GONE);
            onPageSelected(currentPosition, currentHolder.itemView);
        }
    }

    /**
     * Appends to the list given to the constructor, so the caller's list grows too, then refreshes
     * the whole pager.
     */
    public void addBeans(List<WallpaperThemeRespBean> newBeans) {
        beans.addAll(newBeans);
        notifyDataSetChanged();
    }

    /**
     * Logs the same analytics event as set wallpaper and is blocked while buffering. A video is
     * downloaded as video, and any other item goes through the picture download.
     */
    public void handleDownload() {
        MobclickAgent.onEvent(context, "WP_SET_AD", "WP_SET_AD");
        if (currentHolder.loadingBar.getVisibility() == View.VISIBLE) {
            ToastUtils.show("正在缓冲...请稍候");
            return;
        }
        if (WallpaperThemeUtils.isVideo(currentBean)) {
            downloadVideo();
        } else {
            downloadPic();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect the pager directly.
     */
    public List<WallpaperThemeRespBean> getBeans(){
        return beans;
    }
}
