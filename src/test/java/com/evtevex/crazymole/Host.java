package com.evtevex.crazymole;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evtevex.crazymole.data.Tools;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host's part under Robolectric, for the tests and the start: media info for the players, a
 * frame of a SurfaceView screen drawn on a Bitmap, taps, and the main looper idled.
 */
final class Host {

	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** Starts CrazyMole as Android does and lets the launch run past its logo. */
	static ActivityController<CrazyMole> launch() {
		ActivityController<CrazyMole> controller = create();
		// 2600 ms covers the logo and the jingle before the main menu shows.
		idle(2600);
		return controller;
	}

	static ActivityController<CrazyMole> create() {
		newProcess();
		// Cleared on every launch, so music() sees only this launch's players.
		players.clear();
		// Every sound claims 1000 ms; without media info, Robolectric's players fail to prepare.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Every player is recorded so that music() can find one by its sound.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return Robolectric.buildActivity(CrazyMole.class).setup();
	}

	/** The game's static state as a new process has it; the tests share one. */
	private static void newProcess() {
		Tools.setStopBorn(false);
		Tools.allkill = false;
		Tools.instance.userDead = false;
		Tools.instance.ExplodeToDie = false;
		// 2 is the pace of level 0.
		Tools.meantimeMoleCount = 2;
		Tools.bornFramTimeEndless = Tools.bornFramTime;
		Tools.curLevel = 0;
		Constants.PROPS_FIRSTAIDBOX_COUNT = -1;
		Constants.PROPS_RATPOISON_COUNT = -1;
		Constants.PROPS_RATPOISON_FLAG = false;
	}

	/** The last player created for this sound. */
	static MediaPlayer music(int resId) {
		MediaPlayer found = null;
		for (MediaPlayer player : players) {
			// The last match wins, because a sound gets a new player when it is turned back on.
			if (shadowOf(player).getSourceResId() == resId) {
				found = player;
			}
		}
		return found;
	}

	static void idle(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Lets the AsyncTasks of the app run in the background, each with its result on the main
	 * thread, until none has run for a quarter of a second.
	 */
	static void background() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Five quiet checks in a row, 250 ms, end the wait. The 400 tries cap it at about 20 s.
		for (int quiet = 0, i = 0; quiet < 5 && i < 400; i++) {
			idle(10);
			quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0;
			Thread.sleep(50);
		}
		idle(10);
	}

	static Bitmap frame(View view) {
		// The bitmap has the game's screen size, so taps use the same coordinates.
		Bitmap bitmap = Bitmap.createBitmap(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, and the views act on it without an up.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}
}
