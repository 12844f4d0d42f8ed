/*
 * Tests the wallpaper screens against Session's local server. Covered are PetBeautyFragment's
 * topic rows, a topic's paged grid, the search grid, and the detail pager's like, set-wallpaper,
 * unlock and save actions. The server starts once per class, and each wallpaper URL is built from
 * its port through host. setUp clears the activity stack, rebuilds Retrofit and tears down Glide
 * before every test. Config runs on a tall 400×2000 dp screen and installs
 * DesiredSizeWallpaperManager, so the app's suggested wallpaper size reads back. Asynchronous
 * results are awaited with Session.until.
 */
package com.sc.scpet.ui.activity;

import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.entity.ObjectResult;
import com.common.commonutils.net.http.RequestCallback;
import com.sc.scpet.R;
import com.common.commonutils.utils.SpUtils;
import com.sc.scpet.ui.adapter.VideoPlayRecyclerView;
import com.sc.scpet.ui.dialog.UnlockWpDialog;
import com.sc.scpet.ui.fragment.PetBeautyFragment;
import com.sc.scpet.ui.fragment.Session;
import com.sc.scpet.ui.fragment.VoiceDialogFragment;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.WallpaperThemeRespBean;
import com.sc.scpet.ui.videowp.VideoWallpaper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.PayApi;

/** The wallpaper tab, a topic's grid and the detail pager against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = DesiredSizeWallpaperManager.class)
public class WallpaperScreensTest {

    static String host;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        Session.start();
        host = "http://127.0.0.1:" + Session.server.port();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing ActivityStack keeps activities from earlier tests out of this one.
        ActivityStack.getInstance().clear();
        HttpManager.getInstance().initRetrofit();
        Glide.tearDown(); // Glide keeps an earlier test's app and cache folder
    }

    private static RecyclerView pager(BeautyDetailActivity activity) {
        // rvVideo is a VideoPlayRecyclerView; the pages live in the RecyclerView it wraps.
        return ((VideoPlayRecyclerView) activity.findViewById(R.id.rvVideo)).getRecyclerView();
    }

    /**
     * Builds a bean the server can serve. For example, wallpaper("122", false) sets pk_pic_id 122
     * and host + "/files/wp_pic_122.png", and video wallpapers get pk_video_id and an .mp4 URL
     * instead. Every bean gets favnum "3", which the like test expects to become "4".
     */
    private static WallpaperThemeRespBean wallpaper(String id, boolean video) {
        WallpaperThemeRespBean bean = new WallpaperThemeRespBean();
        if (video) {
            bean.setPk_video_id(id);
            bean.setUrl(host + "/files/wp_video_" + id + ".mp4");
        } else {
            bean.setPk_pic_id(id);
            bean.setUrl(host + "/files/wp_pic_" + id + ".png");
        }
        bean.setSmallpicurl(host + "/files/wp_" + id + "_small.png");
        bean.setFavnum("3");
        return bean;
    }

    /** The detail pager on the first of the given wallpapers of topic 11, its page selected and loaded. */
    private BeautyDetailActivity openDetail(WallpaperThemeRespBean... beans) throws Exception {
        List<WallpaperThemeRespBean> list = new ArrayList<>(Arrays.asList(beans));
        // params1 is the topic id and params3 = 0 makes the pager open on the first wallpaper of
        // the list.
        Intent intent = new Intent(app, BeautyDetailActivity.class)
                .putExtra("params1", "11").putExtra("params2", (java.io.Serializable) list)
                .putExtra("params3", 0).putExtra("params4", 1);
        BeautyDetailActivity activity = Robolectric.buildActivity(BeautyDetailActivity.class, intent).setup().get();
        View page = pager(activity).getChildAt(0);
        // The page's loading indicator leaving VISIBLE marks its wallpaper as loaded.
        until(() -> page.findViewById(R.id.pbLoading).getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void tabListsTheServersTopicsWithUpToSixTiles() throws Exception {
        // A plain FragmentActivity hosts the tab, so only PetBeautyFragment's own behaviour is
        // exercised.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PetBeautyFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.rcv);
        until(() -> {
            list.measure(0, 0);
            // Nothing drives layout here, so each check measures and lays the list out at 1000 ×
            // 5000 px; rows only become children once laid out.
            list.layout(0, 0, 1000, 5000);
            return rows(list).size() == 2;
        });
        List<View> rows = rows(list);
        assertEquals("可爱", ((TextView) rows.get(0).findViewById(R.id.tv_name)).getText().toString());
        // The first topic has 4 tiles and the second is capped at 6.
        assertEquals(4, tiles(rows.get(0)));
        assertEquals("风景", ((TextView) rows.get(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(6, tiles(rows.get(1)));

        ((LinearLayout) rows.get(1).findViewById(R.id.ll_container2)).getChildAt(1).performClick();
        // Child 1 of the second container reports position 4, so positions run on from the first
        // container's tiles (3 + 1).
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(BeautyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("params1"));
        assertEquals(4, detail.getIntExtra("params3", -1));
        rows.get(1).findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(PetBeautyThemeActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("风景", more.getStringExtra("params2"));
    }

    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps only children holding ll_container1, so any list child that is not a topic row
            // is skipped.
            if (list.getChildAt(i).findViewById(R.id.ll_container1) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static int tiles(View row) {
        return ((LinearLayout) row.findViewById(R.id.ll_container1)).getChildCount()
                + ((LinearLayout) row.findViewById(R.id.ll_container2)).getChildCount();
    }

    @Test
    public void topicPagePagesThroughItsWallpapersThenDetailLoadsMoreAtTheEnd() throws Exception {
        Intent intent = new Intent(app, PetBeautyThemeActivity.class).putExtra("params1", "12").putExtra("params2", "风景");
        PetBeautyThemeActivity topic = Robolectric.buildActivity(PetBeautyThemeActivity.class, intent).setup().get();
        RecyclerView grid = topic.findViewById(R.id.rcv);
        // At least 15 wallpapers plus 2 further adapter items from the first page.
        until(() -> grid.getAdapter().getItemCount() >= 15 + 2);
        int firstPage = grid.getAdapter().getItemCount();
        // Calling onLoadMore directly fetches the next page, which adds exactly one item here.
        topic.onLoadMore();
        until(() -> grid.getAdapter().getItemCount() == firstPage + 1);

        // The detail pager opens on the tapped wallpaper; showing the one before the last loads the next page.
        topic.onRefresh();
        // Refreshing drops back to the first page's item count.
        until(() -> grid.getAdapter().getItemCount() == firstPage);
        // Position 13 is tapped with a null view, which the activity does not need to start the
        // detail screen.
        topic.onItemClick(null, 13);
        Intent start = shadowOf(topic).getNextStartedActivity();
        BeautyDetailActivity detail = Robolectric.buildActivity(BeautyDetailActivity.class, start).setup().get();
        RecyclerView pager = pager(detail);
        assertEquals(13, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
        // Index 13 holds id 133 and index 15 holds 135, so in this topic the ids run as 120 +
        // index.
        assertEquals("133", detail.adapter.getBeans().get(13).getPk_pic_id());
        // Of the first page's 15 beans, index 13 is the one before the last, so showing it loads
        // the next page: 15 + 1 = 16.
        until(() -> detail.adapter.getItemCount() == 16);
        assertEquals("135", detail.adapter.getBeans().get(15).getPk_pic_id());
    }

    @Test
    public void searchGridListsThePetsWallpapersVideosFirst() throws Exception {
        Intent intent = new Intent(app, BeautyActivity.class).putExtra("params1", "湖");
        BeautyActivity search = Robolectric.buildActivity(BeautyActivity.class, intent).setup().get();
        RecyclerView grid = search.findViewById(R.id.rcv);
        // Four results plus the same 2 extra adapter items as the topic grid.
        until(() -> grid.getAdapter().getItemCount() == 4 + 2);
        search.onItemClick(null, 0);
        Intent start = shadowOf(search).getNextStartedActivity();
        // The list handed to the detail screen puts videos 121 and 123 ahead of picture 120.
        List<?> shown = (List<?>) start.getSerializableExtra("params2");
        assertEquals("121", ((WallpaperThemeRespBean) shown.get(0)).getPk_video_id());
        assertEquals("123", ((WallpaperThemeRespBean) shown.get(1)).getPk_video_id());
        assertEquals("120", ((WallpaperThemeRespBean) shown.get(2)).getPk_pic_id());
        assertEquals("湖", start.getStringExtra("params5"));
    }

    @Test
    public void likingAWallpaperCountsItOnTheServer() throws Exception {
        BeautyDetailActivity activity = openDetail(wallpaper("122", false), wallpaper("120", false));
        View page = pager(activity).getChildAt(0);
        page.findViewById(R.id.lb_like).performClick();
        // The count shown rises at once from the bean's 3 to 4; the server's own count is checked
        // separately.
        assertEquals("4", ((TextView) page.findViewById(R.id.tv_like)).getText().toString());
        untilTheServerCounts("122", "13");

        // the pager hands the same page view on to another wallpaper: its first like counts too
        ((RecyclerView.Adapter) activity.adapter).onBindViewHolder(pager(activity).getChildViewHolder(page), 1);
        activity.adapter.onPageSelected(1, page);
        page.findViewById(R.id.lb_like).performClick();
        untilTheServerCounts("120", "11");
    }

    private static void untilTheServerCounts(String id, String favnum) throws InterruptedException {
        // A one-element array, so the anonymous callback can write the favnum it finds.
        String[] shown = {""};
        until(() -> {
            // Asks for topic 12's first page of 15 and reads the favnum of the picture with the
            // given id.
            HttpManager.subscribe(HttpManager.createService(PayApi.class).getTopicList("topiclist", "12", 1, 15),
                    new RequestCallback<ObjectResult<List<WallpaperThemeRespBean>>>() {
                        @Override
                        public void onSuccess(ObjectResult<List<WallpaperThemeRespBean>> result) {
                            for (WallpaperThemeRespBean w : result.data) {
                                if (id.equals(w.getPk_pic_id())) shown[0] = w.getFavnum();
                            }
                        }
                    });
            // Idling runs the request's callback on the main looper before the favnum is compared.
            shadowOf(Looper.getMainLooper()).idle();
            return favnum.equals(shown[0]);
        });
    }

    @Test
    public void settingAPictureWallpaperReachesWallpaperManager() throws Exception {
        BeautyDetailActivity activity = openDetail(wallpaper("110", false));
        WallpaperManager wm = WallpaperManager.getInstance(app);
        activity.findViewById(R.id.tv_set_wallpaper).performClick();
        // A bitmap appears under FLAG_SYSTEM only after the picture has been downloaded and set.
        until(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
    }

    @Test
    public void nonVipUserMeetsTheUnlockDialogBeforeAnyWallpaperIsSet() throws Exception {
        ConfigRespBean cfg = new ConfigRespBean();
        cfg.setData(new ConfigRespBean.DataBean());
        cfg.getData().setAdv(new ConfigRespBean.DataBean.AdvBean());
        cfg.getData().getAdv().setSetwp(new ConfigRespBean.DataBean.AdvBean.AdBean());
        cfg.getData().getAdv().getSetwp().setCanshow(1);
        // Stored under pet_ad_setting before the activity is built, so a set-wallpaper ad with
        // canshow 1 is in force when the page opens.
        SpUtils.putObject("pet_ad_setting", cfg);
        BeautyDetailActivity activity = openDetail(wallpaper("110", false));
        activity.findViewById(R.id.tv_set_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockWpDialog);
        // No bitmap was set, so the dialog stands before any wallpaper change.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void settingAVideoWallpaperStoresUrlAndSoundThatTheServicePlays() throws Exception {
        WallpaperThemeRespBean video = wallpaper("111", true);
        BeautyDetailActivity activity = openDetail(video);
        activity.findViewById(R.id.tv_set_wallpaper).performClick();
        // The sound sheet is found by the tag it was added with, its class's simple name.
        VoiceDialogFragment sheet = (VoiceDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(VoiceDialogFragment.class.getSimpleName());
        // tv_silent picks the silent option, which the voice preference and the player's volume
        // reflect.
        sheet.getDialog().findViewById(R.id.tv_silent).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        SharedPreferences prefs = app.getSharedPreferences("video_wallpaper", 0);
        assertEquals(video.getUrl(), prefs.getString("url", null));
        // The default is true, so reading false proves the silent choice was written.
        assertFalse(prefs.getBoolean("voice", true));

        // MediaInfo gives a 1000 ms duration and no preparation delay, which lets
        // ShadowMediaPlayer prepare that URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer created from here on, so the one the wallpaper engine makes
        // can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        WallpaperService service = Robolectric.setupService(VideoWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The engine callbacks are called by hand in the order the system uses: onCreate, then
        // onSurfaceCreated.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        ShadowMediaPlayer played = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(video.getUrl()), played.getDataSource());
        // Left volume 0 matches the stored voice = false; the looping check shows the video
        // repeats.
        assertEquals(0f, played.getLeftVolume(), 0f);
        assertTrue(players.get(0).isLooping());
    }

    @Test
    public void savingAPictureWritesItsBytes() throws Exception {
        WallpaperThemeRespBean picture = wallpaper("112", false);
        BeautyDetailActivity activity = openDetail(picture);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Resets the id for the next insert so the saved picture lands at the Downloads URI ending
        // in 1, where its bytes go to an in-memory stream.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), saved);
        activity.findViewById(R.id.tv_download).performClick();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // Fetches the same file straight from the server to get the expected bytes.
        try (InputStream in = new URL(picture.getUrl()).openStream()) {
            for (int b; (b = in.read()) != -1; ) served.write(b);
        }
        // The save finishes asynchronously, so the test waits until the byte counts match before
        // comparing the contents.
        until(() -> saved.size() == served.size());
        assertArrayEquals(served.toByteArray(), saved.toByteArray());
    }
}
