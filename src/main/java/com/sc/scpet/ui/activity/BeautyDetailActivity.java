/*
 * Shows a pageable list of wallpapers (pictures and videos) in a RecyclerView and provides the
 * actions on them: setting a wallpaper, saving an image or video, collecting, reporting and
 * sharing. The first page arrives in the launch intent. loadMore fetches further pages from either
 * the topic list or the keyword search endpoint, and showWallpapers either builds the adapter or
 * appends to it. Image actions look in the Glide disk cache first and load through Glide only when
 * nothing is cached. Sharing takes two steps: prepareShare stores the title, link and thumbnail
 * and opens the share board, and picking a platform there calls shareToPlatform.
 */
package com.sc.scpet.ui.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.commonutils.GlideCacheUtils;
import com.common.commonutils.ListUtils;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.config.NetConfig;
import com.common.commonutils.model.AdEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.entity.ObjectResult;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.FileUtils;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.MediaFileSaver;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.tools.BitmapUtils;
import com.sc.scpet.tools.WallpaperThemeUtils;
import com.sc.scpet.ui.adapter.BeautyDetailAdapter;
import com.sc.scpet.ui.adapter.VideoPlayRecyclerView;
import com.sc.scpet.ui.model.PetWallpaperRespBean;
import com.sc.scpet.ui.model.WallpaperThemeRespBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.net.download.TypedCallback;
import api.PayApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeautyDetailActivity extends PetBaseActivity {
    protected ImageView imageView;
    protected VideoPlayRecyclerView recyclerView;
    public BeautyDetailAdapter adapter;

    /**
     * Read by onAdEvent: true routes the event to the adapter's set-wallpaper handling, false to
     * its download handling; this class never assigns it.
     */
    public boolean adShown;
    private String topic;
    private String keyword;
    /**
     * Index to scroll to when the adapter is first created; later pages do not move the list.
     */
    protected int position;
    /**
     * Set once a page comes back empty; from then on loadMore does nothing.
     */
    protected boolean noMoreData;
    /**
     * Sent as the page argument to both list endpoints; loadMore advances it by pageSize rather
     * than by one, and initParams overwrites this initial 1 with the intent value, which defaults
     * to 0.
     */
    protected int page3 = 1;
    /**
     * Lets onResume skip the resume that directly follows onCreate.
     */
    private boolean firstResume = true;


    /**
     * Passed unchanged to the adapter; nothing in this class changes it from 0.
     */
    private int showMode = 0;


    /**
     * One listener for every platform share, created in initParams.
     */
    private UMShareListener shareCallback;
    private ShareAction shareAction;
    /**
     * shareTitle, shareUrl and wallpaperBitmap are filled by setShareInfo before the share board
     * opens; shareToPlatform reads the link and bitmap, and ShareCallback sends the title with the
     * share report.
     */
    private String shareTitle;
    private String shareUrl;
    private Bitmap wallpaperBitmap;
    private String pendingUrl;

    /**
     * 设置壁纸
     */
    public void setWallpaper(Bitmap bitmap) {
        // The bitmap is cropped to the screen metrics, encoded as PNG at quality 100 into memory
        // and handed to WallpaperManager as a stream, all on the calling thread; an IOException
        // from setStream hides the progress and shows the error toast.
        try {
            // A null bitmap, for example when BitmapFactory.decodeFile cannot decode the cached
            // file, ends here with an error toast.
            if (bitmap == null) {
                ToastUtils.show("图片异常");
                return;
            }
            WallpaperManager mWallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);

            //设置手机壁纸
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DisplayMetrics metrics = BitmapUtils.getWallpaperMetrics(this);
            Bitmap cropBitmap = BitmapUtils.cropToScreen(bitmap, metrics);
            cropBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            ByteArrayInputStream isBm = new ByteArrayInputStream(
                    bos.toByteArray());
            showProgress();
            mWallpaperManager.setStream(isBm);
            hideProgress();
            ToastUtils.show("设置成功");
        } catch (IOException e) {
            e.printStackTrace();
            hideProgress();
            ToastUtils.show("图片异常");
        }
    }


    private void shareToPlatform(SHARE_MEDIA platform) {
        // Builds a web-link share from shareUrl with a fixed title and description and the stored
        // wallpaperBitmap as thumbnail, so setShareInfo must have run first; results go to
        // shareCallback.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("我分享了一张超级精美的壁纸");//标题
        web.setDescription("快来打开下载吧");
        web.setThumb(new UMImage(this, wallpaperBitmap));
        new ShareAction(BeautyDetailActivity.this).withMedia(web)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }


    /**
     * 保存到相册
     */
    private boolean saveToAlbum(String url) {
        // Works only from the Glide disk cache: with no cached file it returns false so the caller
        // can load the image first; with a cached file it returns true, because exceptions while
        // copying are only printed.
        File appFile = GlideCacheUtils.getCachedImageFile(url);
        if (appFile != null) {
            try {
                // The target in the picture directory keeps the cache file's name, so a second
                // save of the same image is detected as already present and only the success toast
                // is shown.
                File file = new File(NetConfig.picturePath + appFile.getName());
                // From Android 10 (Q) the copy goes through MediaFileSaver into Downloads and
                // presence is checked by its URI lookup; before that the file is copied directly
                // and inserted into MediaStore.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (MediaFileSaver.uriExists(this, file.getAbsolutePath())) {
                        ToastUtils.show("下载成功，请到相册中查看");
                        return true;
                    }
                    MediaFileSaver.saveToDownloads(this, appFile.getAbsolutePath(), appFile.getName());

                } else {
                    if (file.exists()) {
                        ToastUtils.show("下载成功，请到相册中查看");
                        return true;
                    }
                    FileUtils.copyFile(appFile.getAbsolutePath(), NetConfig.picturePath, appFile.getName());
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                }
                // Both branches then ask the media scanner to index the target path so the gallery
                // lists it.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
                ToastUtils.show("下载成功，请到相册中查看");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Launches this screen from the activity on top of ActivityStack with a topic, which makes
     * loadTopicList use the topic endpoint; data is the already loaded page, position the item to
     * open and page3 the current page value.
     */
    public static void start(String topic, List<WallpaperThemeRespBean> data, int position, int page3) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), BeautyDetailActivity.class);
        intent.putExtra("params1", topic);
        intent.putExtra("params2", (Serializable) data);
        intent.putExtra("params3", position);
        intent.putExtra("params4", page3);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }


    /**
     * Same launch as start but without params1 and with the search text in params5, so the empty
     * topic sends later pages to the search endpoint.
     */
    public static void startForSearch(List<WallpaperThemeRespBean> data, int position, int page3, String content) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), BeautyDetailActivity.class);
        intent.putExtra("params2", (Serializable) data);
        intent.putExtra("params3", position);
        intent.putExtra("params4", page3);
        intent.putExtra("params5", content);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.autoPlayCurrent();
        }
    }

    /**
     * An empty page (per ListUtils.isEmpty) sets noMoreData; the first non-empty page builds the
     * adapter and scrolls to position; every later page is appended, so position matters only the
     * first time.
     */
    public void showWallpapers(List<WallpaperThemeRespBean> data, int position) {
        if (ListUtils.isEmpty(data)) {
            noMoreData = true;
        } else if (adapter == null) {
            LogUtils.logError("mPrShow=" + showMode);
            adapter = new BeautyDetailAdapter(this, adSetting, data, showMode, "");
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(position);
        } else {
            adapter.addBeans(data);
        }
    }


    /**
     * A cached file is decoded synchronously; otherwise Glide loads the bitmap and setWallpaper
     * runs in its ready callback, with the progress shown across the load.
     */
    public void setWallpaperFromUrl(String url) {
        File file = GlideCacheUtils.getCachedImageFile(url);
        if (file != null) {
            setWallpaper(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            showProgress();
            Glide.with(this).asBitmap()
                    .load(url).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    setWallpaper(resource);
                    hideProgress();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    ToastUtils.show("图片异常");
                    hideProgress();

                }
            });
        }
    }


    /**
     * Resolves the cover to a bitmap the same way as setWallpaperFromUrl, cache first, then hands
     * title, link and bitmap to setShareInfo, which opens the share board; a failed load shows the
     * error toast and opens no board.
     */
    public void prepareShare(final String title, final String url, String cover) {
        File file = GlideCacheUtils.getCachedImageFile(cover);
        if (file != null) {
            setShareInfo(title, url, BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            showProgress();
            Glide.with(this).asBitmap()
                    .load(cover).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    hideProgress();
                    setShareInfo(title, url, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    hideProgress();
                    ToastUtils.show("图片异常");
                }
            });
        }
    }


    public void downloadImage(String url) {
        // A true result means saveToAlbum found the cached file and already showed its toast, so
        // nothing is left to do here.
        if (saveToAlbum(url)) {
        } else {
            // With nothing cached, the image is loaded through Glide and saveToAlbum is tried
            // again after loading; the second result is ignored.
            showProgress();
            Glide.with(this).asBitmap()
                    .load(url).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    hideProgress();
                    saveToAlbum(url);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    ToastUtils.show("图片异常");
                    hideProgress();
                }
            });
        }
    }


    /**
     * Sends the video id to the video collect call when the bean is a video, and the picture id
     * otherwise; the reply is not used.
     */
    public void collectWallpaper(WallpaperThemeRespBean bean) {
        HttpManager.subscribe(WallpaperThemeUtils.isVideo(bean) ?
                        HttpManager.createService(PayApi.class).collectVideo(bean.getPk_video_id()) :
                        HttpManager.createService(PayApi.class).collectPicture(bean.getPk_pic_id())
                , new RequestCallback<ObjectResult<String>>() {
                    @Override
                    public void onSuccess(ObjectResult<String> result) {

                    }
                });
    }


    public void downloadVideo(String url) {
        try {
            // The file name is the part after the last slash with any query string cut off, e.g.
            // ".../clips/cat.mp4?t=5" becomes "cat.mp4", saved under NetConfig.videoPath; an
            // existing file of that name counts as already downloaded.
            String videoName = url.substring(url.lastIndexOf("/") + 1);
            if (videoName.indexOf("?") != -1) {
                videoName = videoName.substring(0, videoName.indexOf("?"));
            }
            String videoPath = NetConfig.videoPath + videoName;
            if (new File(videoPath).exists()) {
                ToastUtils.show("下载成功，请到相册中查看");
                return;
            }
            ToastUtils.show("下载中...");
            showProgress();
            // onResult hides the progress, broadcasts a media scan for the saved file and reports
            // success; onFailure shows the message from the download layer.
            HttpManager.download(url, videoPath, new TypedCallback<File>() {
                @Override
                public void onSuccess(String savePath, String fileName) {
                    hideProgress();
                }

                @Override
                public void onFailure(String msg, Throwable t) {
                    hideProgress();
                    ToastUtils.show(msg);
                }


                @Override
                public void onProgress(long progress, long total) {
                    super.onProgress(progress, total);
                }

                @Override
                public void onResult(File file, String id) {
                    hideProgress();
                    try {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + file)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.show("下载成功，请到相册中查看");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }

    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::goBack), "");
    }

    /**
     * A non-empty topic selects the topic list endpoint; otherwise the keyword from params5 goes
     * to the pet search endpoint. Both send page3 and pageSize and feed showWallpapers.
     */
    protected void loadTopicList() {
        if (!TextUtils.isEmpty(topic)) {
            HttpManager.subscribe(HttpManager
                            .createService(PayApi.class).getTopicList("topiclist", topic, page3, pageSize),
                    new RequestCallback<ObjectResult<List<WallpaperThemeRespBean>>>() {
                        @Override
                        public void onSuccess(ObjectResult<List<WallpaperThemeRespBean>> result) {
                            showWallpapers(result.data, position);
                        }
                    });
        } else {
            HttpManager.subscribe(HttpManager.createService(PayApi.class).searchPet("searchforpet", keyword, page3, pageSize), new RequestCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The search reply is parsed by hand, and its videos are placed before
                            // its pictures in one list.
                            PetWallpaperRespBean res = new Gson().fromJson(result, PetWallpaperRespBean.class);
                            List<WallpaperThemeRespBean> data = new ArrayList<>();
                            data.addAll(res.getVideo());
                            data.addAll(res.getPic());

                            showWallpapers(data, position);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can finish shares that went through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // shareAction is built in initParams during onCreate, so it exists when a configuration
        // change arrives; the share board is closed on every change.
        shareAction.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_beauty_detail);

        MobclickAgent.onEvent(this, "WP_DETAIL", "WP_DETAIL");


        // The list view must be found before initParams, because showWallpapers attaches the
        // adapter to it.
        recyclerView = findView(R.id.rvVideo);

        initParams();
        // Registered for AdEvent here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the share SDK and the adapter's player when the screen is destroyed.
        UMShareAPI.get(this).release();
        if (adapter != null) {
            adapter.releasePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate is skipped; later ones restart playback of the current
        // item, undoing the pause from onPause.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (adapter != null) {
            adapter.autoPlayCurrent();
        }
    }


    protected void initParams() {
        // Reads the extras set by start or startForSearch: a missing topic is null, a missing
        // position 0 and a missing page value 0.
        String topic = getIntent().getStringExtra("params1");
        List<WallpaperThemeRespBean> data = (List<WallpaperThemeRespBean>) getIntent().getSerializableExtra("params2");
        int position = getIntent().getIntExtra("params3", 0);
        int page3 = getIntent().getIntExtra("params4", 0);
        this.keyword = getIntent().getStringExtra("params5");


        this.topic = topic;
        this.position = position;
        this.page3 = page3;
        // The page passed at launch is shown at once; a null list only sets noMoreData.
        showWallpapers(data, position);

        shareCallback = new ShareCallback();
        // The share board lists four platforms; picking one calls shareToPlatform through
        // onShareBoardClick.
        shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback((snsPlatform, share_media) -> onShareBoardClick(snsPlatform, share_media));

    }


    /**
     * Sends the wallpaper id with the reason; the reply is ignored.
     */
    public void reportWallpaper(String id, String reason) {
        HttpManager.subscribe(HttpManager.createService(PayApi.class).reportWallpaper(id, reason), new RequestCallback<ObjectResult<String>>() {
            @Override
            public void onSuccess(ObjectResult<String> result) {
            }
        });
    }

    public void loadMore() {
        if (noMoreData) {
            return;
        }

        // page3 moves in steps of the page length: with pageSize 10 and page3 1, the next request
        // sends 11.
        page3 += pageSize;
        loadTopicList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        if (adapter != null) {
            if (adShown) {
                adapter.handleSetWallpaper();
            } else {
                adapter.handleDownload();
            }
        }
    }

    private void goBack() {
        finish();
    }

    private void onShareBoardClick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        shareToPlatform(share_media);
    }

    /**
     * Stores the share data before opening the board, because shareToPlatform reads it when a
     * platform is picked.
     */
    protected void setShareInfo(String title, String url, Bitmap bitmap) {
        shareTitle = title;
        shareUrl = url;
        wallpaperBitmap = bitmap;
        shareAction.open();
    }


    public void pauseVideo() {
        if (adapter != null) {
            adapter.pauseVideo();
        }
    }


    /**
     * A successful share is reported through requestData with shareTitle unless the platform is in
     * the excluded set; WEIXIN_FAVORITE, matched by enum name, only gets a collected toast. Errors
     * show a toast for the same non-excluded platforms, and start and cancel are ignored.
     */
    private class ShareCallback implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.show(share_media + " 收藏成功");
            } else {
                // onError excludes the same platforms, so a change to one list belongs in the
                // other too.
                if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                        && share_media != SHARE_MEDIA.EMAIL
                        && share_media != SHARE_MEDIA.FLICKR
                        && share_media != SHARE_MEDIA.FOURSQUARE
                        && share_media != SHARE_MEDIA.TUMBLR
                        && share_media != SHARE_MEDIA.POCKET
                        && share_media != SHARE_MEDIA.PINTEREST
                        && share_media != SHARE_MEDIA.INSTAGRAM
                        && share_media != SHARE_MEDIA.GOOGLEPLUS
                        && share_media != SHARE_MEDIA.YNOTE
                        && share_media != SHARE_MEDIA.EVERNOTE
                ) {
                    requestData("Share", shareTitle);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media != SHARE_MEDIA.MORE
                    && share_media != SHARE_MEDIA.SMS && share_media != SHARE_MEDIA.EMAIL
                    && share_media != SHARE_MEDIA.FLICKR && share_media != SHARE_MEDIA.FOURSQUARE
                    && share_media != SHARE_MEDIA.TUMBLR && share_media != SHARE_MEDIA.POCKET
                    && share_media != SHARE_MEDIA.PINTEREST && share_media != SHARE_MEDIA.INSTAGRAM
                    && share_media != SHARE_MEDIA.GOOGLEPLUS && share_media != SHARE_MEDIA.YNOTE
                    && share_media != SHARE_MEDIA.EVERNOTE) {
                ToastUtils.show(share_media + " 分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

}
