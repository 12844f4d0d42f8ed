/*
 * Runs a full-screen overlay that shows the active snake and loops its sounds. Each start command
 * first cleans up, then posts showOverlay unless the intent carries the toggle action. showOverlay
 * adds the view, raises the foreground notification and starts playback. A toggle start therefore
 * only removes everything, and any later start shows it again.
 */
package com.sc.snake.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sc.scpet.R;
import com.sc.scpet.PetManager;

public class SnakeService extends Service {

	private WindowManager windowManager;
	/**
	 * Created when the service is constructed on the main thread, so showRunnable runs there.
	 */
	private Handler handler = new Handler();
	private WindowManager.LayoutParams layoutParams;
	private ViewGroup overlayView;
	private ForegroundNotifier notifier;
	public static String removeHint = "点击这里移除蛇";

	private Runnable showRunnable =

			new Runnable() {
				public final void run() {
					SnakeService.showOverlay(SnakeService.this);
				}
			};

	@Override
	public void onCreate() {

		super.onCreate();
		this.notifier = new ForegroundNotifier();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cleanup();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cleaning up first keeps repeated starts from stacking overlays or players.
		cleanup();
		// A null intent, as from a system restart, also shows the overlay.
		if (intent == null || !"com.digitalcosmos.toggle".equals(intent.getAction())) {
			this.handler.postDelayed(this.showRunnable, 0L);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static void showOverlay(SnakeService service) {
		service.layoutParams = new WindowManager.LayoutParams();
		// O and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions use
		// TYPE_SYSTEM_ERROR.
		service.layoutParams.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		service.layoutParams.format = PixelFormat.TRANSPARENT;
		// The window is not touchable, so touches go to whatever is beneath it.
		service.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		service.layoutParams.x = 0;
		service.layoutParams.y = 0;
		service.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		service.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		service.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
		service.overlayView = (ViewGroup) View.inflate(service, R.layout.layout_overlay_snake, null);
		try {
			WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
			// If addView throws, for example without overlay permission, the catch stops the
			// service.
			wm.addView(service.overlayView, service.layoutParams);
			// Saved only after addView succeeds, so removeOverlay never removes a view that was
			// never added.
			service.windowManager = wm;
			service.notifier.showNotification(service, removeHint);
			service.playSound();
		} catch (Exception e) {
			e.printStackTrace();
			service.stopSelf();
		}
	}

	private void removeOverlay() {
		if (this.windowManager != null && this.overlayView != null) {
			this.windowManager.removeViewImmediate(this.overlayView);
			this.windowManager = null;
			this.overlayView = null;
			this.notifier.hideNotification();
		}
	}

	// cleanup overlay view and previously scheduled actions
	private void cleanup() {
		removeOverlay();
		// Drops a show that is posted but has not run yet.
		handler.removeCallbacks(showRunnable);
		releasePlayer();
	}

	private MediaPlayer player;

	private void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Never reset, so playback picks up at the next clip across restarts.
	 */
	public int index=0;
	public void playSound() {
		SnakeResources snakeItem = PetManager.getInstance().getActiveSnake();
		if (snakeItem == null)
			return;

		String[] sounds = snakeItem.getSoundPaths();
		if(sounds==null || sounds.length==0){
			return ;
		}
		// Releases the finished player before the next clip replaces it.
		if (player != null) {
			player.release();
		}

		 player = MediaPlayer.create(this,
				Uri.parse(sounds[index%sounds.length]));
		// create returns null when the clip cannot be opened, and the loop stops there.
		if (player == null)
			return;

		player.start();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Each completion moves to the next clip and starts it, so sounds loop until
				// releasePlayer runs.
				index++;
				playSound();
			}
		});
	}
}
