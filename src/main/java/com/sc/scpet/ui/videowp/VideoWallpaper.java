package com.sc.scpet.ui.videowp;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The video live wallpaper: setLiveWallpaper keeps the video and whether it plays with sound, then opens the
 * system's live-wallpaper preview for this service, whose engine loops that video.
 */
public class VideoWallpaper extends WallpaperService {
    private static final String PREFS = "video_wallpaper";

    public void setLiveWallpaper(Context context, String videoUrl, boolean voiceOn) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("url", videoUrl).putBoolean("voice", voiceOn).apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallpaper.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            private MediaPlayer player;

            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                super.onSurfaceCreated(holder);
                try {
                    player = new MediaPlayer();
                    player.setSurface(holder.getSurface());
                    player.setDataSource(getSharedPreferences(PREFS, MODE_PRIVATE).getString("url", ""));
                    player.setLooping(true);
                    float volume = getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean("voice", false) ? 1f : 0f;
                    player.setVolume(volume, volume);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                if (player != null) {
                    if (visible) {
                        player.start();
                    } else {
                        player.pause();
                    }
                }
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder holder) {
                super.onSurfaceDestroyed(holder);
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        };
    }
}
