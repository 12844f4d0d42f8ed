/*
 * Shows one pet's detail screen and lets the user open or close that pet on screen through
 * PetManager, play its sounds, favorite it, share it, and browse related wallpapers and suggested
 * pets. onCreate reads the PetBean passed under "params1", binds the views and then starts network
 * requests. loadPetInfo replaces the pet with server data and calls checkPetAccess, which may set
 * needPay and refreshes the open button. onOpenClick reads needPay, ownership, VIP state and a
 * stored pet limit to choose between closing the pet, payment, dialogs or opening it. A purchase
 * result comes back through onActivityResult, which clears needPay and sets RESULT_OK for a caller
 * that used launchForResult.
 */
package com.sc.scpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.common.commonutils.GlideCacheUtils;
import com.common.commonutils.ImageLoader;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.LoginHelper;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.PetManager;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.data.SoundPlayer;
import com.sc.scpet.ui.dialog.NonVipAdDialog;
import com.sc.scpet.ui.dialog.PermissionDialog;
import com.sc.scpet.ui.dialog.ShowPetDialog;
import com.sc.scpet.ui.dialog.TryVipDialog;
import com.sc.scpet.ui.dialog.VipDialog;
import com.sc.scpet.ui.model.CollectRefreshEvent;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.OwnRespBean;
import com.sc.scpet.ui.model.PetInfoRespBean;
import com.sc.scpet.ui.model.PetReqBean;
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

import org.greenrobot.eventbus.EventBus;

import api.PayApi;
import app.net.download.TypedCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PetDetailActivity extends PetBaseActivity {
    /**
     * Request code given to VipActivity.start and TryVipDialog; onActivityResult only runs
     * onPurchaseSuccess when this code returns with RESULT_OK.
     */
    public static final int REQUEST_CODE_PAY = 0x111;

    /**
     * Starts as the intent extra and is replaced by the server copy in loadPetInfo, so handlers
     * read whichever copy is current when they run.
     */
    private PetBean pet;
    private TextView petNameText;
    private ImageView petImage;
    private Button openButton;
    private ImageView speakButton;
    private ImageView likeButton;
    private ImageView shareButton;
    private ImageView wallpaperButton;
    private TextView wallpaperMoreText;
    private ConstraintLayout wallpaperContainer;
    private LinearLayout wallpaperList;
    private ConstraintLayout guessContainer;
    private LinearLayout guessList1;
    private LinearLayout guessList2;
    private TextView authorText;
    private TextView guessChangeText;

    /**
     * The share board built in bindPetViews; opened by openShareBoard and closed on configuration
     * change.
     */
    private ShareAction shareAction;
    /**
     * petId, shareUrl and shareThumb are filled by openShareBoard just before the board opens, and
     * are read later by shareWebLink and PetDetailShareListener.
     */
    private String petId;
    private String shareUrl;
    private Bitmap shareThumb;
    private UMShareListener shareListener;
    private SoundPlayer soundPlayer = new SoundPlayer();
    /**
     * False until checkPetAccess decides otherwise, so before pet info loads the open button never
     * routes to payment; onPurchaseSuccess clears it.
     */
    private boolean needPay;
    /**
     * Starts true so the first onResume after onCreate skips checkPetAccess; loadPetInfo runs that
     * check itself once server data arrives, and later resumes re-check it.
     */
    private boolean skipNextResume = true;
    /**
     * Set only after a favorite request succeeds; onDestroy posts CollectRefreshEvent only when it
     * is true.
     */
    private boolean favChanged;
    /**
     * Mirrors the server's isfav flag and decides whether toggleFavorite sends "add" or "del".
     */
    private boolean favorited;

    /**
     * Starts the screen from the top activity with the pet under "params1", the key onCreate
     * reads, then calls finishActivitiesOf for this class after starting.
     */
    public static void launch(PetBean pet) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), PetDetailActivity.class);
        intent.putExtra("params1", pet);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
        ActivityStack.getInstance().finishActivitiesOf(PetDetailActivity.class);
    }

    /**
     * Same as launch but started for a result, so the caller receives the RESULT_OK that
     * onPurchaseSuccess sets.
     */
    public static void launchForResult(PetBean pet, int requestCode) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), PetDetailActivity.class);
        intent.putExtra("params1", pet);
        ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
        ActivityStack.getInstance().finishActivitiesOf(PetDetailActivity.class);
    }

    private void updateNeedPay() {
        // needrmb is a numeric string; for example "0" gives false and "600" gives true. A
        // non-numeric value makes parseFloat throw.
        needPay = Float.parseFloat(pet.getNeedrmb()) > 0;
    }

    /**
     * Pets that allow a trial (tryon 1) get the try-or-buy dialog; otherwise visitors are sent to
     * login first and members go to VipActivity.
     */
    private void payForPet(String petid) {
        if (pet.getTryon() == 1) { // trial allowed
            showPayDialog();
        } else {
            // need login for buy vip/ppl/paid
            if (LoginHelper.redirectToLoginIfVisitor()) return;
            // Divides needrmb by 100 before handing it over as a string, so "600" becomes "6.0".
            VipActivity.start(petid, String.valueOf((Float.parseFloat(pet.getNeedrmb()) / 100)), REQUEST_CODE_PAY, false, pet.getPetname());
        }
    }

    /**
     * Reports that this pet's scene was opened with an "openscene" request; the response is
     * ignored.
     */
    private void reportPetScene() {
        PetReqBean bean = new PetReqBean("openscene");
        bean.scene = "petscene";
        bean.content = pet.getPetid();

        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).request(bean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }
        });
    }

    private void playSpeech() {
        // The speak button is hidden by prepareSound when there is no sound URL or the download
        // failed, so both the pet image and speaker taps do nothing then.
        if (speakButton.getVisibility() == View.GONE) {
            return;
        }
        soundPlayer.playRandomFromDir(PetManager.getInstance().getSoundDir(), pet.getPetid());
    }

    /**
     * Relies on shareUrl and shareThumb stored by openShareBoard, so it only works after the board
     * was opened through that method; results go to shareListener.
     */
    private void shareWebLink(SHARE_MEDIA shareMedia) {
        // create a web page for share
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("我分享了一个超级可爱的宠物");//标题
        web.setDescription("快来打开下载吧"); // description
        UMImage image = new UMImage(this, shareThumb); // resource
        web.setThumb(image);  // preview image

        new ShareAction(this)
                .withMedia(web)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();
    }

    private void showPayDialog() {
        // show dialog
        boolean isShowAd = adSetting != null && adSetting.getData().getAdv().getOpenpet().getCanshow() == 1;

        // The price passed to the dialog is needrmb divided by 100, as in payForPet.
        TryVipDialog dialog = new TryVipDialog(this, isShowAd, pet.getPetid(), String.valueOf((Float.parseFloat(pet.getNeedrmb()) / 100)), REQUEST_CODE_PAY, pet.getPetname());
        dialog.show();
    }

    /**
     * Only sets needPay in the branches below and never resets it, so VIP users and other pay
     * types keep the previous value; the button text is refreshed on every path.
     */
    private void checkPetAccess() {
        // Pay type 2: a non-VIP user who owns the pet but has lasttime 0 or less must pay again.
        if (pet.getPaytype() == 2) { // 2: check free time
            if (UserInfoManager.getVip2().equals("0")) {
                if (pet.getOwn() == 1 && pet.getLasttime() <= 0) { // pet is expired
                    updateNeedPay();
                }
            }
        } else if (pet.getPaytype() == 3) { // 3: need to check if user is vip or purchased the pet
            // Pay type 3: a non-VIP user must pay when the pet is not owned or its lasttime has
            // run out. For example own 1, lasttime 0 and needrmb "600" sets needPay true.
            if (UserInfoManager.getVip2().equals("0")) { // not VIP
                if (pet.getOwn() == 0) { // don't have the pet, need purchase
                    updateNeedPay();
                } else if (pet.getLasttime() <= 0) { // pet is expired
                    updateNeedPay();
                }
            }
        }

        refreshOpenButton();
    }

    /**
     * The view argument is unused; type is the 1 to 3 value picked in bindPetViews.
     */
    private static void openComboPage(int type, View view) {
        ComboActivity.launch(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the null check, so they exist even if the screen returns
        // early.
        setContentView(R.layout.act_pet_detail);
        findViews();

        // When the extra is missing, onCreate returns before any binding or request, leaving the
        // layout unfilled.
        pet = (PetBean) getIntent().getSerializableExtra("params1");
        if (pet == null) {
            return;
        }

        // bindPetViews must run before any share click because it creates shareAction and
        // shareListener.
        bindPetViews();
        reportPetScene();
        loadPetInfo();
        // Passing false both hides the progress indicator and makes the suggestion load chain into
        // loadWallpapers.
        loadGuessPets(false);
        prepareSound();
        setClickListeners();
    }

    private void findViews() {
        petNameText = findViewById(R.id.tv_pet_name);
        petImage = findViewById(R.id.iv_pet);
        openButton = findViewById(R.id.bt_open_pet);
        speakButton = findViewById(R.id.iv_speak);
        likeButton = findViewById(R.id.iv_like);
        shareButton = findViewById(R.id.iv_share);
        wallpaperButton = findViewById(R.id.iv_wp);

        wallpaperMoreText = findViewById(R.id.tv_pet_wp_more);
        wallpaperContainer = findViewById(R.id.cl_pet_wp);
        wallpaperList = findViewById(R.id.ll_pet_wp);
        guessContainer = findViewById(R.id.cl_guess);
        guessList1 = findViewById(R.id.ll_pet_guess1);
        guessList2 = findViewById(R.id.ll_pet_guess2);
        authorText = findViewById(R.id.tv_author);
        guessChangeText = findViewById(R.id.tv_guess_change);
    }

    private void bindPetViews() {
        // setup promotion icon if needed
        if (adSetting != null && adSetting.getData().getAdv().getSplash().getCanshow() == 1) {
            findView(R.id.iv_combo).setVisibility(View.VISIBLE);
            // nextInt(3) + 1 yields 1, 2 or 3, so one of the three images below is always set and
            // the same number goes to openComboPage.
            int ran = new Random().nextInt(3) + 1;

            if (ran == 1) {
                ((ImageView) findView(R.id.iv_combo)).setImageResource(R.mipmap.ic_combo1);
            } else if (ran == 2) {
                ((ImageView) findView(R.id.iv_combo)).setImageResource(R.mipmap.ic_combo2);
            } else if (ran == 3) {
                ((ImageView) findView(R.id.iv_combo)).setImageResource(R.mipmap.ic_combo3);
            }

            findView(R.id.iv_combo).setOnClickListener(v -> openComboPage(ran, v));
        } else {
            findView(R.id.iv_combo).setVisibility(View.GONE);
        }

        petNameText.setText(pet.getPetname());

        // setup pet icon
        if (!TextUtils.isEmpty(pet.getGifurl())) {
            ImageLoader.loadGifUrl(pet.getGifurl(), petImage);
        } else {
            ImageLoader.loadUrl(pet.getSmallpicurl(), petImage);
        }

        // check pet author
        if (!TextUtils.isEmpty(pet.getAuthor())) {
            authorText.setText(pet.getAuthor());
            authorText.setVisibility(View.VISIBLE);
        } else {
            authorText.setVisibility(View.GONE);
        }

        // setup share
        shareListener = new PetDetailShareListener();
        // The board offers four platforms; picking one calls onSharePlatformSelected, which builds
        // and sends the web link.
        shareAction = new ShareAction(this).setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .setShareboardclickCallback((snsPlatform, share_media) -> onSharePlatformSelected(snsPlatform, share_media));

        Map<String, String> map = new HashMap<>();
        // Analytics tag is the pet id and name joined by an underscore, for example "12_Cat".
        map.put("pet", pet.getPetid() + "_" + pet.getPetname());
        MobclickAgent.onEvent(this, "PET_DETAIL", map);
    }

    private void setClickListeners() {
        petImage.setOnClickListener(this::onPetImageClick);
        speakButton.setOnClickListener(this::onSpeakClick);
        wallpaperButton.setOnClickListener(this::onWallpaperClick);
        shareButton.setOnClickListener(this::onShareClick);
        likeButton.setOnClickListener(this::onLikeClick);
        guessChangeText.setOnClickListener(this::onGuessChangeClick);
        wallpaperMoreText.setOnClickListener(this::onWallpaperMoreClick);
        openButton.setOnClickListener(this::onOpenClick);
    }

    /**
     * Only the chosen platform is used; the board's platform description is ignored.
     */
    private void onSharePlatformSelected(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        shareWebLink(share_media);
    }

    private void onPetImageClick(View v) {
        playSpeech();
    }

    private void onSpeakClick(View view) {
        playSpeech();
    }

    /**
     * Opens the wallpaper browser with the pet's wallpaper value, the same call as the "more"
     * text.
     */
    private void onWallpaperClick(View v) {
        BeautyActivity.start(pet.getWallpaper());
    }

    private void onShareClick(View v) {
        try {
            // The share page takes the small picture URL, URL-encoded, as its peturl query
            // parameter; the same image is fetched for the thumbnail.
            sharePet(pet.getPetid(), "http://app.example/pet/share/index.html?peturl=" + URLEncoder.encode(pet.getSmallpicurl(), "utf-8"), pet.getSmallpicurl());
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the stack trace is printed and no share starts.
            e.printStackTrace();
        }
    }

    private void onLikeClick(View view) {
        // Visitors are sent to login and nothing is toggled.
        if (LoginHelper.redirectToLoginIfVisitor()) {
            return;
        }

        toggleFavorite();
    }

    private void onGuessChangeClick(View view) {
        // Passing true shows progress and skips loadWallpapers, so refreshing suggestions does not
        // add wallpaper items again.
        loadGuessPets(true);
    }

    private void onWallpaperMoreClick(View v) {
        BeautyActivity.start(pet.getWallpaper());
    }

    private void onOpenClick(View view) {
        // Every pay type except 0, 2, and 3 with a trial needs a logged-in user; for example a
        // visitor tapping a pay type 1 pet is sent to login.
        if (pet.getPaytype() != 0 && pet.getPaytype() != 2
                && !(pet.getPaytype() == 3 && pet.getTryon() == 1)) {
            if (LoginHelper.redirectToLoginIfVisitor()) { // non-free or non-try pet, need login
                return;
            }
        }

        // Overlay permission is checked before both closing and opening; without it only the
        // permission dialog appears.
        if (!PetManager.getInstance().canDrawOverlays(this)) {
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.show();
            return;
        }

        // Closing comes before the payment check, so an already shown pet can be closed even when
        // needPay is true.
        if (PetManager.getInstance().isPetShown(pet)) {
            PetManager.getInstance().closePet(pet.getPetid());
            openButton.setText("开启宠物");

            Map<String, String> map = new HashMap<>();
            map.put("pet", pet.getPetid() + "_" + pet.getPetname());
            MobclickAgent.onEvent(this, "CLOSE_PET", map);
            return;
        }

        // Any pet still marked as needing payment goes to payForPet instead of opening.
        if (needPay) {
            payForPet(pet.getPetid());
            return;
        }

        // The stored limit defaults to 1; when the number of shown pets reaches it, a limit of 6
        // gives a toast and any other limit shows ShowPetDialog. For example with the default 1
        // and one pet already shown, the dialog appears.
        int maxCount = SpUtils.get("show_max_count", 1);
        if (UserInfoManager.getVip2().equals("0")) { // is not VIP
            // Non-VIP users with paid pets can open only owned pay type 3 pets; pay type 1 and
            // unowned pay type 3 pets get the VIP dialog.
            if (pet.getPaytype() != 0 && pet.getPaytype() != 2) { // not free pet
                if (pet.getPaytype() == 3 && pet.getOwn() == 1) {    // owned
                    if (pet.getPrank() == 1) { // in use
                        if (PetManager.getInstance().isPetDownloaded(pet)) {
                            if (PetManager.getInstance().getPetCount() >= maxCount) {
                                if (maxCount == 6) {
                                    ToastUtils.show("请先关闭其他宠物");
                                } else {
                                    new ShowPetDialog(PetDetailActivity.this, pet).show();
                                }
                                return;
                            }

                            PetManager.getInstance().openPet(pet);
                            refreshOpenButton();
                        } else {
                            DownloadDialog dialog = new DownloadDialog(PetDetailActivity.this, pet);
                            dialog.show();
                        }
                    } else { // trial
                        PreviewDialog dialog = new PreviewDialog(PetDetailActivity.this, pet);
                        dialog.show();
                    }
                } else {    // buy vip dialog
                    VipDialog dialog = new VipDialog(PetDetailActivity.this);
                    dialog.show();
                }
            } else {
                // Free pets (types 0 and 2) show the ad dialog when the openpet ad slot is
                // enabled, otherwise tryOpenPet runs the normal open flow.
                if (adSetting != null && adSetting.getData().getAdv().getOpenpet().getCanshow() == 1) {
                    NonVipAdDialog dialog = new NonVipAdDialog(PetDetailActivity.this);
                    dialog.show();
                } else {
                    tryOpenPet();
                }
            }
        } else { // is VIP
            // VIP users skip ownership checks and follow the same download, limit and preview
            // steps as tryOpenPet.
            if (pet.getPrank() == 1) { // in use
                if (PetManager.getInstance().isPetDownloaded(pet)) {
                    if (PetManager.getInstance().getPetCount() >= maxCount) {
                        if (maxCount == 6) {
                            ToastUtils.show("请先关闭其他宠物");
                        } else {
                            new ShowPetDialog(PetDetailActivity.this, pet).show();
                        }
                        return;
                    }

                    PetManager.getInstance().openPet(pet);
                    refreshOpenButton();
                } else {
                    DownloadDialog dialog = new DownloadDialog(PetDetailActivity.this, pet);
                    dialog.show();
                }
            } else { // trial
                PreviewDialog dialog = new PreviewDialog(PetDetailActivity.this, pet);
                dialog.show();
            }
        }
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        // Close action with an empty title.
        return new TitleConfig(createCloseAction(), "");
    }

    private void loadPetInfo() {
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).request(new PetReqBean("petinfo", pet.getPetid())), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The response's data replaces the whole pet, so own, lasttime, paytype and isfav
                // come from the server from here on.
                PetInfoRespBean bean = new Gson().fromJson(s, PetInfoRespBean.class);
                pet = bean.getData();
                // Re-evaluates payment against the fresh data and updates the open button.
                checkPetAccess();

                if (bean.getData().getIsfav() == 0) {
                    favorited = false;
                    likeButton.setImageResource(R.drawable.sel_like);
                } else {
                    favorited = true;
                    likeButton.setImageResource(R.drawable.sel_liked);
                }
            }
        });
    }

    // download sound if needed
    private void prepareSound() {
        // Without a sound URL the speak button is hidden, which also turns playSpeech into a
        // no-op.
        if (TextUtils.isEmpty(pet.getSoundurl())) {
            speakButton.setVisibility(View.GONE);
            return;
        }

        if (!PetManager.getInstance().isSoundDownloaded(pet)) {
            showProgress();
            // The download shows progress; failure hides the speak button, and onResult unpacks
            // the sound before the player loads the pet's sound directory.
            PetManager.getInstance().downloadSound(pet, new TypedCallback<File>() {
                @Override
                public void onFailure(String msg, Throwable t) {
                    speakButton.setVisibility(View.GONE);
                    hideProgress();
                }

                @Override
                public void onSuccess(String msg, String headerInfo) {

                }

                @Override
                public void onResult(File result, String headerInfo) {
                    hideProgress();
                    PetManager.getInstance().unpackSound(pet);
                    speakButton.setVisibility(View.VISIBLE);
                    soundPlayer.loadSoundsFromDir(PetDetailActivity.this, pet.getPetid());
                }
            });
        } else {
            speakButton.setVisibility(View.VISIBLE);
            soundPlayer.loadSoundsFromDir(this, pet.getPetid());
        }
    }

    private void loadGuessPets(boolean showProgress) {
        // A null activity is passed when showProgress is false, the value used for the first load.
        HttpManager.subscribeWithProgress(showProgress ? this : null, HttpManager.createService(PayApi.class).request(new PetReqBean("suggest", pet.getPetid())), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                OwnRespBean wallpaperRespBean = new Gson().fromJson(s, OwnRespBean.class);
                guessContainer.setVisibility(View.VISIBLE);
                // Both rows are cleared first so a refresh replaces the previous suggestions.
                guessList1.removeAllViews();
                guessList2.removeAllViews();

                for (int i1 = 0; i1 < wallpaperRespBean.getData().size(); i1++) {
                    PetBean bean = wallpaperRespBean.getData().get(i1);
                    View item = LayoutInflater.from(PetDetailActivity.this).inflate(R.layout.item_own, null);
                    ConstraintLayout container = item.findViewById(R.id.cl_container);
                    // Each tile gets a third of the screen width minus 30dp; for example a 1080px
                    // screen at 3x density gives (1080 - 90) / 3 = 330px.
                    container.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (!TextUtils.isEmpty(bean.getGifurl())) {
                        ImageLoader.loadGifUrl(bean.getGifurl(), item.findViewById(R.id.iv_pet));
                    } else {
                        ImageLoader.loadUrl(bean.getSmallpicurl(), item.findViewById(R.id.iv_pet));
                    }
                    ((TextView) item.findViewById(R.id.tv_pet_name)).setText(bean.getPetname());

                    // 0 and 1: no badge
                    if (bean.getPaytype() == 0 || bean.getPaytype() == 1) {
                        item.findViewById(R.id.tv_pet_type).setBackgroundResource(0);
                    } else if (bean.getPaytype() == 2) {
                        item.findViewById(R.id.tv_pet_type).setBackgroundResource(R.mipmap.ic_pettype_freetime);
                    } else if (bean.getPaytype() == 3) {
                        item.findViewById(R.id.tv_pet_type).setBackgroundResource(R.mipmap.ic_pettype_vip);
                    }

                    // Tapping a suggestion opens a detail screen for that pet through launch.
                    item.setOnClickListener(v -> PetDetailActivity.launch(bean));

                    // Items 0 to 2 fill the first row and 3 to 5 the second; anything past the
                    // sixth is inflated but never added.
                    if (i1 < 3) {
                        guessList1.addView(item);
                    } else if (i1 < 6) {
                        guessList2.addView(item);
                    }
                }

                // Only the first load chains to the wallpaper request, because loadWallpapers
                // appends items without clearing the list.
                if (!showProgress) {
                    loadWallpapers();
                }
            }
        });
    }

    private void loadWallpapers() {
        // Searches wallpapers by the pet's wallpaper value using the page and pageSize fields.
        HttpManager.subscribe(HttpManager.createService(PayApi.class)
                        .search("searchforpet", pet.getWallpaper(), page, pageSize),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        PetWallpaperRespBean wallpaperRespBean = new Gson().fromJson(s, PetWallpaperRespBean.class);
                        // Videos come before pictures in the combined list, and that order decides
                        // the three tiles shown and the index passed on tap.
                        List datas = new ArrayList();
                        datas.addAll(wallpaperRespBean.getVideo());
                        datas.addAll(wallpaperRespBean.getPic());
                        // With no results the method returns before making the container visible.
                        if (datas.isEmpty()) return;
                        wallpaperContainer.setVisibility(View.VISIBLE);

                        for (int i1 = 0; i1 < 3 && i1 < datas.size(); i1++) {
                            // The raw list is cast per item to WallpaperThemeRespBean.
                            WallpaperThemeRespBean bean = (WallpaperThemeRespBean) datas.get(i1);
                            View item = LayoutInflater.from(PetDetailActivity.this).inflate(R.layout.item_pet_detail_wp, null);
                            ConstraintLayout container = item.findViewById(R.id.cl_container);
                            container.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                            ImageLoader.loadCachedImage(bean.getSmallpicurl(), ScreenUtils.dp2px(10.0F), ((ImageView) item.findViewById(R.id.iv_pet)));

                            // Copies the loop counter because the lambda needs an effectively
                            // final value; the tap opens the full list at that position.
                            int index = i1;
                            item.setOnClickListener(v -> BeautyDetailActivity.startForSearch(datas, index, 1, pet.getWallpaper()));
                            wallpaperList.addView(item);
                        }
                    }
                });
    }

    public void refreshOpenButton() {
        // The button text depends only on whether PetManager currently shows this pet, not on
        // payment state.
        boolean open = PetManager.getInstance().isPetShown(pet);

        openButton.setText(open ? "关闭宠物" : "开启宠物");
    }

    /**
     * Open flow without payment checks: a pet with prank 1 is opened if downloaded and under the
     * limit, downloaded first if not, and any other prank gets the preview dialog.
     */
    public void tryOpenPet() {
        if (pet.getPrank() == 1) { // 在用
            // Same limit rule as onOpenClick: a stored 6 gives a toast, other limits show
            // ShowPetDialog, and the default is 1.
            int maxCount = SpUtils.get("show_max_count", 1);

            if (PetManager.getInstance().isPetDownloaded(pet)) {
                if (PetManager.getInstance().getPetCount() >= maxCount) {
                    if (maxCount == 6) {
                        ToastUtils.show("请先关闭其他宠物");
                    } else {
                        new ShowPetDialog(PetDetailActivity.this, pet).show();
                    }

                    return;
                }

                PetManager.getInstance().openPet(pet);
                refreshOpenButton();
            } else {
                DownloadDialog dialog = new DownloadDialog(PetDetailActivity.this, pet);
                dialog.show();
            }
        } else { // 试用
            PreviewDialog dialog = new PreviewDialog(PetDetailActivity.this, pet);
            dialog.show();
        }
    }

    /**
     * Uses the Glide disk cache when possible; otherwise downloads the image with progress shown,
     * and only a loaded bitmap opens the board.
     */
    public void sharePet(final String petId, final String shareUrl, String imgUrl) {
        MobclickAgent.onEvent(PetDetailActivity.this, "TASK_SHARE", "TASK_SHARE");

        // need download image first
        File cachedFile = GlideCacheUtils.getCachedImageFile(imgUrl);
        if (cachedFile != null) {
            // decodeFile returns null if the file cannot be decoded, and that null is passed on as
            // the thumbnail.
            Bitmap bitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
            openShareBoard(petId, shareUrl, bitmap);
        } else {
            showProgress();

            Glide.with(this)
                    .asBitmap()
                    .load(imgUrl)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            hideProgress();
                            // On failure the progress is hidden and a toast says the image failed;
                            // no board opens.
                            ToastUtils.show("图片异常");
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            hideProgress();
                            openShareBoard(petId, shareUrl, resource);
                        }
                    });
        }
    }

    /**
     * Stores the share data in fields before opening the board, because the board's callbacks and
     * shareWebLink read them later.
     */
    protected void openShareBoard(String petId, String shareUrl, Bitmap bitmap) {
        this.petId = petId;
        this.shareUrl = shareUrl;
        this.shareThumb = bitmap;

        shareAction.open();
    }

    private void toggleFavorite() {
        // Sends "del" when currently favorited and "add" otherwise; local state flips only in
        // onSuccess, so a failed request leaves the icon unchanged.
        HttpManager.subscribe(HttpManager.createService(PayApi.class).request(new PetReqBean("editfavpet", pet.getPetid(), favorited ? "del" : "add")), new RequestCallback<String>() {
            @Override
            public void onSuccess(String o) {
                if (favorited) {
                    favorited = false;
                    likeButton.setImageResource(R.drawable.sel_like);
                } else {
                    favorited = true;
                    likeButton.setImageResource(R.drawable.sel_liked);
                }

                // Tells onDestroy to post CollectRefreshEvent so other screens can refresh their
                // favorites.
                favChanged = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so its platform callbacks reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            // The 600 ms delay normally places the purchase update after the following onResume,
            // so that resume's checkPetAccess cannot leave needPay set.
            AppExecutors.getInstance().postDelayedToMain(this::onPurchaseSuccess, 600L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the sound player, posts the favorites event only if something changed, then
        // releases the share SDK for this activity.
        if (soundPlayer != null) {
            soundPlayer.release();
        }

        if (favChanged) {
            EventBus.getDefault().post(new CollectRefreshEvent());
        }

        UMShareAPI.get(this).release();
    }

    /**
     * Clears needPay and marks the pet owned locally, so the next open tap skips payment;
     * RESULT_OK reaches a caller that used launchForResult.
     */
    public void onPurchaseSuccess() {
        needPay = false;

        pet.setOwn(1);
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Closes an open share board when the configuration changes.
        shareAction.close();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skips the check once, for the resume that directly follows onCreate.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        checkPetAccess();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops whatever sound is playing when the screen leaves the foreground.
        if (soundPlayer != null) {
            soundPlayer.stopCurrent();
        }
    }

    /**
     * Handles share SDK results for links sent by shareWebLink.
     */
    private class PetDetailShareListener implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Favoriting to WeChat is matched by the enum name and gets a "saved" toast instead of
            // the share report.
            if ("WEIXIN_FAVORITE".equals(platform.name())) {
                ToastUtils.show(platform + " 收藏成功");
            } else if (platform != SHARE_MEDIA.MORE
                    && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                // Successful shares on any platform not listed above are reported with the petId
                // stored by openShareBoard.
                requestData("Share", petId);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Same platform exclusions as onResult; for the rest a "share failed" toast is shown.
            if (platform != SHARE_MEDIA.MORE
                    && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtils.show(platform + " 分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }
}
