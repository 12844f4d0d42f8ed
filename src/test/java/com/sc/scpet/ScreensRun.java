/*
 * Draws pictures of the app's screens and dialogs into PNG files under target/screens, against the
 * server Session starts on loopback with a user logged in. takePictures builds a table of named
 * Shot lambdas; each one opens an activity through open or shows a dialog through show over an
 * activity already open, and returns the activity whose window is pictured. Between shots the last
 * dialog is dismissed and the static shownDialog cleared, then the main looper runs for a while so
 * replies from the server land. save draws the window, then any showing dialog centred over a
 * dimmed layer. Order matters: the dialog shots use the MainActivity built first and the pet
 * detail page that the pet_detail shot stores in page[0].
 */
package com.sc.scpet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.common.commonutils.net.users.bean.PetBean;
import com.google.gson.Gson;
import com.sc.scpet.ui.activity.*;
import com.sc.scpet.ui.dialog.*;
import com.sc.scpet.ui.fragment.Session;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.SignInfoRespBean;
import com.sc.scpet.ui.model.WallpaperThemeRespBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: pictures of the main screens and dialogs (Robolectric's native graphics) against the stand-in
 * server, one PNG each under target/screens/, to look at: every button has its word, no text under a title bar.
 * Run with {@code mvn -B -ntp test -Dtest=ScreensRun}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensRun {
    /**
     * One picture's setup: it opens or shows what is to be pictured and returns the activity whose
     * decor view is drawn underneath; if it throws, takePictures logs the failure and goes on to
     * the next shot.
     */
    interface Shot {
        Activity take() throws Exception;
    }

    /**
     * Builds the activity through Robolectric's full setup (create, start, resume, visible) with
     * an explicit intent for type carrying the given extras; an empty Intent passes none.
     */
    private static Activity open(Class<? extends Activity> type, Intent extras) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get();
    }

    /** The dialog a shot shows: pictured itself, not the progress dialog it opens over itself to ask the server. */
    private static Dialog shownDialog;

    /**
     * Records the dialog in shownDialog so save pictures this one even if it opens another that
     * becomes ShadowDialog's latest; returns the host so a lambda can hand it back as the activity
     * underneath.
     */
    private static Activity show(Activity host, Dialog dialog) {
        dialog.show();
        shownDialog = dialog;
        return host;
    }

    /**
     * Parses the JSON through Gson so the bean is filled the way server replies are read; for
     * example signed(3, 0) gives data with daynum 3 and checkin 0, which the d_sign_day4 shot
     * uses.
     */
    private static SignInfoRespBean signed(int daynum, int checkin) {
        return new Gson().fromJson("{\"data\":{\"checkin\":" + checkin + ",\"daynum\":" + daynum + "}}", SignInfoRespBean.class);
    }

    @Test
    public void takePictures() throws Exception {
        // The server must run and the user be logged in before any screen opens, so screens that
        // load from the server find it.
        Session.start();
        Session.login("painter");
        // Base URL of image files on the local server, used by the wallpaper, chip, patch and pet
        // shots; the port is only known after start.
        String files = "http://127.0.0.1:" + Session.server.port() + "/files/";
        // One pet bean shared by every shot that takes a pet, so they all show pet 103.
        PetBean pet = new PetBean();
        pet.setPetid("103");
        pet.setPetname("柯基");
        pet.setNeedrmb("0");
        // One wallpaper whose images are served files; wps wraps it as the list the wallpaper
        // detail shot receives, shown from position 0.
        WallpaperThemeRespBean wp = new WallpaperThemeRespBean();
        wp.setPk_pic_id("1");
        wp.setUrl(files + "wp_pic_1.png");
        wp.setSmallpicurl(files + "wp_1_small.png");
        wp.setFavnum("3");
        List<WallpaperThemeRespBean> wps = new ArrayList<>();
        wps.add(wp);
        // MainActivity is opened once, before the table, and stays open: the four tab shots switch
        // its tabs and most dialog shots use it as host.
        MainActivity main = (MainActivity) open(MainActivity.class, new Intent());
        // A one-element array lets a lambda store the pet detail activity, since lambdas capture
        // only effectively final locals; d_show_pet, d_download and d_preview read it, so they
        // need pet_detail to have run first and succeeded.
        Activity[] page = new Activity[1];
        // Each row is a file name and the Shot that sets it up; rows run in this order, which the
        // page[0] readers and the server state left by d_get_coin depend on.
        Object[][] screens = {
                {"tab1_paradise", (Shot) () -> { main.selectTab(0); return main; }},
                {"tab2_magic_box", (Shot) () -> { main.selectTab(1); return main; }},
                {"tab3_wallpaper", (Shot) () -> { main.selectTab(2); return main; }},
                {"tab4_mine", (Shot) () -> { main.selectTab(3); return main; }},
                {"pet_detail", (Shot) () -> page[0] = open(PetDetailActivity.class, new Intent().putExtra("params1", pet))},
                {"wallpaper_detail", (Shot) () -> open(BeautyDetailActivity.class, new Intent().putExtra("params1", "11")
                        .putExtra("params2", (java.io.Serializable) wps).putExtra("params3", 0).putExtra("params4", 1))},
                {"wallpaper_topic", (Shot) () -> open(PetBeautyThemeActivity.class, new Intent().putExtra("params1", "12").putExtra("params2", "风景"))},
                {"wallpaper_search", (Shot) () -> open(BeautyActivity.class, new Intent().putExtra("params1", "湖"))},
                {"pet_topic", (Shot) () -> open(PetTopicActivity.class, new Intent().putExtra("params1", "1").putExtra("params2", "猫"))},
                {"search", (Shot) () -> open(SearchActivity.class, new Intent())},
                {"lucky_wheel", (Shot) () -> open(LuckyTurnTableActivity.class, new Intent())},
                {"gift_bag", (Shot) () -> open(PetGiftBagActivity.class, new Intent())},
                {"combo", (Shot) () -> open(ComboActivity.class, new Intent())},
                {"my_pets_own", (Shot) () -> open(MyPetActivity.class, new Intent().putExtra("params1", 0))},
                {"my_pets_stage", (Shot) () -> open(MyPetActivity.class, new Intent().putExtra("params1", 1))},
                {"my_pets_chips", (Shot) () -> open(MyPetActivity.class, new Intent().putExtra("params1", 2))},
                {"my_pets_favourites", (Shot) () -> open(MyPetActivity.class, new Intent().putExtra("params1", 3))},
                {"help", (Shot) () -> open(HelpActivity.class, new Intent())},
                {"wish", (Shot) () -> open(WishActivity.class, new Intent())},
                {"feedback", (Shot) () -> open(FeedbackActivity.class, new Intent())},
                {"about", (Shot) () -> open(AboutActivity.class, new Intent())},
                {"vip", (Shot) () -> open(VipActivity.class, new Intent())},
                {"charge_coin", (Shot) () -> open(ChargeCoinActivity.class, new Intent())},
                {"task", (Shot) () -> open(TaskActivity.class, new Intent())},
                {"upload", (Shot) () -> open(UploadActivity.class, new Intent())},
                {"upload_rule", (Shot) () -> open(UploadRuleActivity.class, new Intent())},
                {"privacy", (Shot) () -> open(PrivacyActivity.class, new Intent())},
                {"login", (Shot) () -> open(LoginActivity.class, new Intent())},
                {"splash", (Shot) () -> open(SplashActivity.class, new Intent())},
                {"pet_settings", (Shot) () -> open(SettingDialog.class, new Intent().putExtra("pet", pet))},
                {"d_show_pet", (Shot) () -> show(page[0], new ShowPetDialog((PetDetailActivity) page[0], pet))},
                {"d_download", (Shot) () -> show(page[0], new DownloadDialog(page[0], pet))},
                {"d_preview", (Shot) () -> show(page[0], new PreviewDialog(page[0], pet))},
                {"d_buy_pet", (Shot) () -> show(main, new BuyPetDialog(main, "103", "柯基", 100))},
                {"d_buy_pet_success", (Shot) () -> show(main, new BuyPetSuccessDialog(main, pet))},
                {"d_magic_box_adopt", (Shot) () -> show(main, new MagicBoxAdoptDialog(main, pet))},
                {"d_adopt_rule", (Shot) () -> show(main, new AdoptRuleDialog(main))},
                {"d_choose_one_box", (Shot) () -> show(main, new ChooseOneBoxDialog(main))},
                {"d_chip", (Shot) () -> show(main, new ChipDialog(main, "3", files + "pet_103.png"))},
                {"d_chip_not_enough", (Shot) () -> show(main, new ChipNotEnoughDialog(main, "103", "1", "10"))},
                {"d_patch", (Shot) () -> show(main, new PatchDialog(main, files + "pet_103.png"))},
                {"d_sell_patch", (Shot) () -> show(main, new SellPatchDialog(main, "103", files + "pet_103.png", "3", null))},
                {"d_get_pet_already_has", (Shot) () -> show(main, new GetPetAlreadyHasDialog(main, "103", files + "pet_103.png", "100"))},
                {"d_give_pet", (Shot) () -> show(main, new GivePetDialog(main))},
                {"d_coin_need_charge", (Shot) () -> show(main, new CoinNeedChargeDialog(main))},
                {"d_coin_not_enough", (Shot) () -> show(main, new CoinNotEnoughDialog(main, "pet", 100))},
                {"d_exchange_success", (Shot) () -> show(main, new ExchangeSuccessDialog(main, "100"))},
                {"d_get_coin", (Shot) () -> { // two of the day's claims made: claimed, current and pending cells
                    // passTime(60 * i) moves the server's clock by 0 before the first claim and by
                    // 60 before the second; each Session.call waits for the reply, so both claims
                    // are on the server before GetCoinDialog is built.
                    PetReqBean receive = new PetReqBean("timedcoin");
                    receive.action = "receive";
                    for (int i = 0; i < 2; i++) {
                        Session.server.passTime(60 * i);
                        Session.call(Session.api().requestPet(receive));
                    }
                    return show(main, new GetCoinDialog(main, 0));
                }},
                {"d_get_coin_success", (Shot) () -> show(main, new GetCoinSuccessDialog(main, 10))},
                {"d_new_user_reward", (Shot) () -> show(main, new NewUserRewardDialog(main, 100))},
                {"d_sign", (Shot) () -> show(main, new SignDialog(main, null))},
                {"d_sign_day4", (Shot) () -> show(main, new SignDialog(main, signed(3, 0), null))},
                {"d_sign_week", (Shot) () -> show(main, new SignDialog(main, signed(7, 1), null))},
                {"d_sign_success", (Shot) () -> show(main, new SignSuccessDialog(main, 10))},
                {"d_sign_doubles_success", (Shot) () -> show(main, new SignDoublesSuccessDialog(main, 20))},
                {"d_ad", (Shot) () -> { Activity wheel = open(LuckyTurnTableActivity.class, new Intent()); return show(wheel, new AdDialog(wheel)); }},
                {"d_show_ad", (Shot) () -> show(main, new ShowAdDialog(main))},
                {"d_non_vip_ad", (Shot) () -> show(main, new NonVipAdDialog(main))},
                {"d_try_vip", (Shot) () -> show(main, new TryVipDialog(main, true, "柯基", "6", 0, "pet"))},
                {"d_vip", (Shot) () -> show(main, new VipDialog(main))},
                {"d_open_show_success", (Shot) () -> show(main, new OpenShowSuccessDialog(main))},
                {"d_first_use", (Shot) () -> show(main, new FirstUseDialog(main))},
                {"d_guide", (Shot) () -> show(main, new GuideDialog(main))},
                {"d_permission", (Shot) () -> show(main, new PermissionDialog(main))},
                {"d_privacy_tips", (Shot) () -> show(main, new PrivacyTipsDialog(main))},
                {"d_logout", (Shot) () -> show(main, new LogoutDialog(main, null))},
                {"d_tips", (Shot) () -> show(main, new TipsDialog(main, "提示", "内容", null))},
                {"d_unlock_wallpaper", (Shot) () -> show(main, new UnlockWpDialog(main, null))},
                {"d_pay_vip", (Shot) () -> { Activity vip = open(VipActivity.class, new Intent()); PayVipDialog.show(1); return vip; }},
                {"d_pay_coin", (Shot) () -> { Activity coin = open(ChargeCoinActivity.class, new Intent()); PayDialog.newInstance(6); return coin; }},
                {"d_gift_bag", (Shot) () -> { Activity combo = open(ComboActivity.class, new Intent()); BuyPetGiftBagDialog.show(1, "6", "101"); return combo; }},
        };
        // Creates the output folder, parents included, before the loop writes into it.
        new File("target/screens").mkdirs();
        // Clears the previous shot's dialog: dismisses the latest one, then resets ShadowDialog's
        // record and shownDialog, so a shot that shows no dialog is pictured without the one
        // before it.
        for (Object[] screen : screens) {
            Dialog old = ShadowDialog.getLatestDialog();
            if (old != null) old.dismiss();
            ShadowDialog.reset();
            shownDialog = null;
            Activity shown;
            try {
                // Runs the shot, then for 150 rounds sleeps 10 ms and runs the main looper's due
                // tasks, about 1.5 s in all, so work finished on other threads can post to the
                // main thread and be drawn.
                shown = ((Shot) screen[1]).take();
                for (int i = 0; i < 150; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } catch (Throwable e) {
                System.out.println("Screen " + screen[0] + " failed: " + e);
                continue;
            }
            // Pictures the activity's window with the dialog show recorded, or else the latest
            // dialog the shot opened some other way, as the d_pay and d_gift_bag shots do through
            // static calls.
            save(new File("target/screens/" + screen[0] + ".png"), shown.getWindow().getDecorView(),
                    shownDialog != null ? shownDialog : ShadowDialog.getLatestDialog());
        }
        // PetManager must be initialised with the Application before DesktopPetTest opens a pet
        // from the served files; the mascot is then looked up by id 101.
        PetManager.getInstance().init(RuntimeEnvironment.getApplication());
        DesktopPetTest.openPet(PetManager.getInstance(), files);
        View menu = DesktopPetTest.doubleTap(PetManager.getInstance().getMascot("101"));
        // Runs the work the double tap posted to the main thread before the menu is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        save(new File("target/screens/pet_menu.png"), menu, null); // the pet's double-tap menu, its window alone
        // Stopped here, at the end of the one test, so the server runs only while takePictures
        // does.
        Session.stop();
    }

    /** Saves a picture of a window's view, with the dialog (if showing) over it, as a PNG file. */
    static void save(File file, View screen, Dialog dialog) throws Exception {
        // The bitmap takes the view's current size; createBitmap throws if the view has not been
        // laid out and its width or height is 0.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        // A null or dismissed dialog leaves the picture as the screen alone.
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // 0x99000000 is black at alpha 0x99, 153 of 255, so the screen shows dimmed under the
            // dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog window: a 720 px wide screen and a 600 px wide dialog shift it
            // right by (720 - 600) / 2 = 60 px; float division keeps the half pixel of an odd
            // difference.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Quality 100 is ignored for PNG, which is lossless; try-with-resources closes the file
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
