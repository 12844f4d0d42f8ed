/*
 * Plays a stored video on a loop as the live wallpaper. setLiveWallpaper writes the URL and the
 * sound flag to preferences and opens the system picker for this service. Each engine plays what
 * is stored once its surface exists and listens on those preferences, so a newly stored video
 * replaces the running MediaPlayer. Visibility pauses and resumes the player, and losing the
 * surface or the engine releases it.
 */
package com.sc.scpet.ui.videowp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Live wallpaper that plays a video in a loop. setLiveWallpaper stores the video's URL and whether
 * its sound plays, then opens the system screen that sets this service as the live wallpaper; the
 * engine plays what is stored, and starts again when a new video is stored.
 */
public class VideoWallpaper extends WallpaperService {
    static final String PREFS_NAME = "video_wallpaper";
    static final String KEY_URL = "url";
    static final String KEY_VOICE = "voice";

    public void setLiveWallpaper(Context context, String url, boolean voiceOn) {
        // apply writes to disk later, but the in-memory values and this process's change listeners
        // see them at once.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_URL, url)
                .putBoolean(KEY_VOICE, voiceOn)
                .apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoWallpaper.class));
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so a service or application context needs the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private SharedPreferences prefs;
        private MediaPlayer player;
        /**
         * True only between the player's onPrepared and release; start and pause are not valid on
         * an unprepared MediaPlayer.
         */
        private boolean prepared;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            play(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null || !prepared) {
                return;
            }
            if (visible) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // One apply may call this once for each key it changed; releasing first keeps only one
            // player on the surface.
            release();
            // Without a valid surface nothing is played here; onSurfaceCreated starts playback
            // once a surface exists.
            if (getSurfaceHolder().getSurface().isValid()) {
                play(getSurfaceHolder());
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            release();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            release();
        }

        private void play(SurfaceHolder holder) {
            // A missing or empty URL leaves player null, so visibility changes and release then do
            // nothing.
            String url = prefs.getString(KEY_URL, null);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Sound defaults to on: with no stored flag the volume is 1, and muted it is 0.
            float volume = prefs.getBoolean(KEY_VOICE, true) ? 1f : 0f;
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(url);
                player.setLooping(true);
                player.setVolume(volume, volume);
                // Playback begins as soon as the asynchronous prepare finishes, whatever the
                // current visibility.
                player.setOnPreparedListener(mp -> {
                    prepared = true;
                    mp.start();
                });
                player.prepareAsync();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // Any setup failure, such as an unreadable URL, drops the half-built player so the
                // engine stays idle.
                release();
            }
        }

        private void release() {
            if (player != null) {
                player.release();
                player = null;
                prepared = false;
            }
        }
    }
}
