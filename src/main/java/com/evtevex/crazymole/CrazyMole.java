/*
 * Runs the game as one activity that swaps whole content views (logo, main menu, chapter list,
 * store, game, win) as the player moves between screens. On start it loads money, scores, launch
 * count and sound and vibration settings from shared preferences. It then posts a server request
 * and shows the logo until a delayed runner switches to the menu. viewId and preViewId record the
 * current and previous screen, and the back key, pause, resume and screen-unlock handling all
 * branch on them. Chapter progress is stored in two places: the next level of each chapter in
 * preferences, and each chapter's passed and locked state through the database helper. Music,
 * pooled sound effects and vibration all check the static flags in Constants first.
 */
package com.evtevex.crazymole;

import a.aext;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtevex.crazymole.data.CrazyMoleDBHelper;
import com.evtevex.crazymole.data.Level;
import com.evtevex.crazymole.data.Property;
import com.evtevex.crazymole.data.Tools;
import com.evtevex.server.AsyncTaskListener;
import com.evtevex.server.DownloadBitmapListener;
import com.evtevex.server.DownloadBitmapTask;
import com.evtevex.server.ServerInteractTask;
import com.evtevex.server.ServerRequest;
import com.evtevex.server.ServerResponse;
import com.evtevex.story.StoryAdapter;
import com.evtevex.story.StoryLayout;
import com.evtevex.story.StorySelectedListener;
import com.crforme.myinterface.mcinterface;
import com.prilarix.gl.glmob;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class CrazyMole extends Activity implements AsyncTaskListener, DownloadBitmapListener, StorySelectedListener {

	/**
	 * Number of launches. It is read from preferences and raised by one in each onCreate, and the
	 * social button opens its page only after more than five launches.
	 */
	private static int launchTimes;

	/**
	 * Counter raised by openChaping and reset to zero in each onCreate.
	 */
	private static int adTimes;
	
	/**
	 * Set to the activity in onCreate so that static code such as openChaping can reach it.
	 */
	public static CrazyMole instance;

	private SharedPreferences settings;

	private MediaPlayer mMediaPlayer;

	private MediaPlayer awmPlayer;

	private Handler adHandler;

	private Runnable paRunner;

	public Typeface typeFace;

	private Dialog dialog;
 
	/**
	 * Next level index for each chapter, filled by setLevel at indices 0 through 7, so the array
	 * built from TOTAL_BIGLEVELS in onCreate needs at least eight slots.
	 */
	private int chapterLevel[];

	private InterstitialAd interstitial;
	
	private final int FORCE_UPDATE = 1;

	private final int AWARD_NOTE = 2;

	private final int SELECT_STORY = 3;

	/**
	 * Size bucket sent to the server as dpi: 240 for screens up to 320 pixels wide, 320 for widths
	 * below 800, otherwise it keeps 480.
	 */
	private int width = 480;
	
	/**
	 * Zero-based chapter index set in storySelected. Database chapter ids are one-based, so every
	 * lookup adds one.
	 */
	public int bigLevel = 0;

	/**
	 * Current screen: 0 main menu, 1 chapter list, 2 store, 3 game, 4 win. Each to*View method
	 * sets it.
	 */
	private int viewId = 0;

	/**
	 * Screen shown before the current one. toStoryView uses the value 2 to release the store view
	 * it is leaving.
	 */
	private int preViewId = 0;

	public int fadeInCount = 0;
	
	/**
	 * Stays true until the logo runner has shown the menu. onResume skips starting music while it
	 * is true because the menu player does not exist yet.
	 */
	private boolean launch = true;

	public GameView gameView;

	public StoreView shopView;

	public ImageView vibra;

	public ImageView sound;

	/**
	 * Mode passed to StateDialog when back is pressed on the main menu or the win screen.
	 */
	public int state = 0;

	/**
	 * Persisted as "is_rank". openRank sets it before showing the rating dialog, so the dialog
	 * from passLevel appears at most once per saved preferences.
	 */
	private boolean isRank = false;

	private boolean promoFlag = false;

	/**
	 * Last reply from the server task. clickPro reads the promo URL from it, so it must have
	 * arrived before clickPro runs.
	 */
	private ServerResponse serverResponse;

	private Bitmap icon;

	private Handler snsHolder;

	private Runnable snsScoreRunner;

	/**
	 * tempScores, tempLeaderBoardId and tempAcmId hold values for the delayed runners; a second
	 * call before a runner fires overwrites them.
	 */
	private long tempScores;

	private String tempLeaderBoardId;

	private String tempAcmId;

	private Runnable snsAcmRunner;

	private CrazyMoleDBHelper dbHelper;

	/**
	 * Device id read in onCreate and included in the server request.
	 */
	private String IMEI;

	private Vibrator vibrator;

	/**
	 * Order matters here: window features come before any setContentView, the preferences are
	 * loaded before the logo shows, and the delayed runners are posted last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// requestWindowFeature must run before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// full screen, hides the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

		//initialize data
		settings = getSharedPreferences("CrazyMole_Setting", 0);
		// Defaults when no value is saved: zero money and scores, sound and vibration on, and no
		// rating or promo shown yet.
		Constants.money = settings.getInt("money", 0);
		Constants.scores = settings.getInt("scores", 0);
		launchTimes = settings.getInt("launch_times", 0);
		// The endless-mode score is not persisted and starts at zero on every launch.
		Constants.scoresEndless = 0;
		Constants.sound = settings.getBoolean("sound", true);
		Constants.vibra = settings.getBoolean("vibra", true);
		isRank = settings.getBoolean("is_rank", false);
		promoFlag = settings.getBoolean("is_promo", false);
		
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/game_str.ttf");
		
		//show logo page
		setContentView(R.layout.logo);
		
		// Posted at 2500 ms further down. It shows the menu first and then starts music, so
		// toMainView's own restart check finds no player the first time.
		final Handler logoHandler = new Handler();
		final Runnable logoRunner = new Runnable() {

			@Override
			public void run() {				
				//show main view
				toMainView();
				launch = false;
				if (Constants.sound) {
					playMusic();
				}
			}
			
		};

		// Plays the short jingle once, 500 ms after start, only if sound is on. onDestroy releases
		// the player.
		final Handler awmHandler = new Handler();
		final Runnable awmRunner = new Runnable() {
		
			@Override
			public void run() {
				if (Constants.sound) {
					awmPlayer = MediaPlayer.create(CrazyMole.this, R.raw.evtevex);
					awmPlayer.setLooping(false);
					awmPlayer.start();
				}
			}
		};
		awmHandler.postDelayed(awmRunner, 500);
		
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		IMEI = tm.getDeviceId();
		
		//初始化关卡数据
		chapterLevel = new int[Constants.TOTAL_BIGLEVELS];
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A width of exactly 320 matches the first test and gives 240. An 800-pixel-wide screen
		// matches neither test and keeps 480.
		if (dm.widthPixels <= 320) {
			width = 240;	
		}else if (dm.widthPixels >= 320 && dm.widthPixels < 800) {
			width = 320;
		}
		Constants.SCREEN_WIDTH = dm.widthPixels;
		Constants.SCREEN_HEIGHT = dm.heightPixels;
		
		// Registered here and unregistered in onDestroy, so each creation is paired with one
		// teardown.
		registerScreenActionReceiver();
		
		initSound();
		dbHelper = new CrazyMoleDBHelper(this, Constants.DB_NAME);
		
		// The day of the month as plain digits, for example "7", saved under "server_flag".
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		String flag = "" + cal.get(Calendar.DAY_OF_MONTH);
		
		settings.edit().putString("server_flag", flag).commit();
		
		// Each field carries its own "key=value" text, for example "dpi=320" on a 320 bucket. The
		// device id is sent with a literal 5 in front.
		ServerRequest sq = new ServerRequest();
		sq.setUrl("http://server.example/interface.php");
		sq.setGameId("game_id=" + Constants.GAME_ID);
		sq.setChannelId("channel_id=" + Constants.CHANNEL_ID);
		sq.setImei("imei=5"+IMEI);
		sq.setVersion("version=" + Constants.VERSION);
		sq.setLevel("level=1");
		sq.setDpi("dpi="+width);
		// The task is given this activity as its listener, so the reply arrives through
		// setResponse or serverFail.
		ServerInteractTask task = new ServerInteractTask(sq, this);
		task.execute();
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		logoHandler.postDelayed(logoRunner, 2500);
		snsHolder= new Handler();
		// Both runners have empty bodies. submitScore and unlockAchievement only store their
		// values and post these runners.
		snsScoreRunner = new Runnable() {
			
			@Override
			public void run() {
			}
		};
		
		snsAcmRunner = new Runnable() {

			@Override
			public void run() {
			}
		};
		
		// 广告
		adHandler =new Handler();
		// showPa posts this runner, which prints one line to standard output.
		paRunner = new Runnable() {
			
			@Override
			public void run() {
				System.out.println("papaya");
			}
		};
		
		adTimes = 0;
		// The launch count is raised and saved on every creation, including re-creation of the
		// activity.
		launchTimes ++;
		settings.edit().putInt("launch_times", launchTimes).commit();


		setglmob();

		setglmobBN();
	}
	private void setglmob() {
		glmob glm =new glmob();
		glm.interfaceGlMob(interstitial, this);
	}
	private void setglmobBN() {
		glmob glm =new glmob();
		glm.interfaceGlMobBN(this);
	}
	private void setmenulogo() {
		mcinterface inf =new mcinterface();
		inf.setmyinterfaceP3(this,2);
	}
	private void setgv() {
		aext at =new aext();
		
		at.setpage(this);
	}
	/**
	 * Releases any earlier player first, so at most one menu track is held at a time. The player
	 * is created even when sound is off, which lets onResume and toMainView start it later.
	 */
	public void playMusic() {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = MediaPlayer.create(this, R.raw.bg_menu);
			mMediaPlayer.setLooping(true);
			if (Constants.sound) {
				mMediaPlayer.start();
			}
			fadeInCount = 0;
	}
	
	/** sound */
	private SoundPool soundPool;

	/**
	 * Maps a mole type or a Constants sound key to the sample id that SoundPool.load returned.
	 */
	private HashMap<Integer, Integer> soundPoolMap;

	/**
	 * Sets up a pool of at most 10 streams on the music stream and loads each sample once. The
	 * three bomb keys each load their own copy of the same bomb sound.
	 */
	public void initSound() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);  
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(Mole.MOLE_BABY, soundPool.load(this, R.raw.mole_a2, 1));
		soundPoolMap.put(Mole.MOLE_WOMAN, soundPool.load(this, R.raw.mole_b2, 1));
		soundPoolMap.put(Mole.MOLE_WOMAN_SMALL, soundPool.load(this, R.raw.mole_c2, 1));
		soundPoolMap.put(Mole.MOLE_MAN, soundPool.load(this, R.raw.mole_g2, 1));
		soundPoolMap.put(Mole.MOLE_SHIELD, soundPool.load(this, R.raw.mole_d2, 1));
		soundPoolMap.put(Mole.MOLE_NINJA, soundPool.load(this, R.raw.mole_i2, 1));
		
		//bomb2
		soundPoolMap.put(Mole.MOLE_BOMB, soundPool.load(this, R.raw.bomb, 1));
		
		//bomb1
		soundPoolMap.put(Mole.MOLE_BABY_BOMB, soundPool.load(this, R.raw.bomb, 1));
		
		//bomb3
		soundPoolMap.put(Mole.MOLE_WOMAN_BOMB, soundPool.load(this, R.raw.bomb, 1));
		
		//money
		soundPoolMap.put(Mole.MOLE_MONEY, soundPool.load(this, R.raw.m_money, 1));
		
		//button click
		soundPoolMap.put(Constants.SOUND_PRESS, soundPool.load(this, R.raw.press, 1));
		
		//hit mallet
		soundPoolMap.put(Constants.SOUND_HIT_MALLET, soundPool.load(this, R.raw.hit_mallet, 1));
		
		//ambulance
		soundPoolMap.put(Constants.SOUND_EMERGENCY, soundPool.load(this, R.raw.emergency, 1));
		
		//poison bomb
		soundPoolMap.put(Constants.SOUND_POISON, soundPool.load(this, R.raw.poison, 1));
		//time clock
		soundPoolMap.put(Constants.SOUND_LOADING, soundPool.load(this, R.raw.load3_2_1, 1));
	}

	/**
	 * sound must be a key loaded in initSound. An unknown key gives null, and unboxing that
	 * throws. number is the SoundPool loop count: 0 plays once, -1 loops forever.
	 */
	public void playSound(int sound, int number) {
		if (Constants.sound) {
			soundPool.play(soundPoolMap.get(sound), 0.8f, 0.8f, 1, number, 1f);
		}
	}
	
	/** MediaPlayer */
	public void stopMusic() {
			// Needs a player from playMusic. If sound was off at launch, the first press of the
			// toggle turns sound on and calls playMusic, so a later off-press finds a player.
			mMediaPlayer.stop();
	}

	/** interstitial ad counter */
	public static void openChaping() {
		// Only every third call enters the branch, for example the third and sixth.
		adTimes++;
		if (adTimes%3 == 0) {
			CrazyMole instance = CrazyMole.instance;
			new Object() {
				public void onSucceed() {
				}

				public void onError(int errorCode, String errorMsg) {
				}
			};
		}
	}

	/** Promo Page*/
	public void promo() {
		// Saves the promo flag before opening the promo screen, so the flag is set even if that
		// screen is left at once.
		promoFlag = true;
		settings.edit().putBoolean("is_promo", true).commit();
		Intent i = new Intent(this, PromoActivity.class);
		startActivity(i);
	}

	/** Level */
	private int defaultLevel[] = { 0, 4, 8, 12, 16, 20, 24, 28 };
	
	/**
	 * Loads each chapter's saved next level. Chapters have four levels each and level indices are
	 * global, so a chapter with nothing saved starts at its first level: 0, 4, 8 and so on up to
	 * 28.
	 */
	public void setLevel() { 
		
		chapterLevel[0] = settings.getInt("chapter_1", 0);
		chapterLevel[1] = settings.getInt("chapter_2", 4);
		chapterLevel[2] = settings.getInt("chapter_3", 8);
		chapterLevel[3] = settings.getInt("chapter_4", 12);
		chapterLevel[4] = settings.getInt("chapter_5", 16);
		chapterLevel[5] = settings.getInt("chapter_6", 20);
		chapterLevel[6] = settings.getInt("chapter_7", 24);
		chapterLevel[7] = settings.getInt("chapter_8", 28);
	}

	/**
	 * Saves progress after a level is won. Within a chapter it stores the following level. On a
	 * chapter's last level it resets the chapter to its first level, unlocks an achievement and
	 * updates the chapter rows in the database.
	 */
	public void passLevel() {
		boolean isChapterEnd = false;
		// A chapter ends when curLevel + 1 is a multiple of four, which means levels 3, 7, ... 31.
		// For example, in chapter 2 (bigLevel 1), curLevel 5 saves 6, while curLevel 7 resets
		// "chapter_2" to 4.
		if ((Tools.curLevel+1)%4 == 0) {
			isChapterEnd = true;
		}
		
		switch (bigLevel) {
		case 0:
			if (!isChapterEnd) {
				settings.edit().putInt("chapter_1", Tools.curLevel + 1).commit();
			} else {
				settings.edit().putInt("chapter_1", defaultLevel[bigLevel]).commit();

				// The one-time rating dialog appears only on finishing the first chapter.
				if (!isRank) {
					openRank();
				}

				unlockAchievement(Constants.ACM_1);
			}
			break;

		case 1:
			if (!isChapterEnd) {
				settings.edit().putInt("chapter_2", Tools.curLevel + 1)
						.commit();
			} else {
				settings.edit().putInt("chapter_2", defaultLevel[bigLevel])
						.commit();
				unlockAchievement(Constants.ACM_2);
			}
			break;

		case 2:
			if (!isChapterEnd) {
				settings.edit().putInt("chapter_3", Tools.curLevel + 1)
						.commit();
			} else {
				settings.edit().putInt("chapter_3", defaultLevel[bigLevel])
						.commit();
				unlockAchievement(Constants.ACM_3);
			}
			break;

		case 3:
			if (!isChapterEnd) {
				settings.edit().putInt("chapter_4", Tools.curLevel + 1)
						.commit();
			} else {
				settings.edit().putInt("chapter_4", defaultLevel[bigLevel])
						.commit();
				unlockAchievement(Constants.ACM_4);
			}
			break;

		case 4:
			if (!isChapterEnd) {
				settings.edit().putInt("chapter_5", Tools.curLevel + 1)
						.commit();
			} else {
				settings.edit().putInt("chapter_5", defaultLevel[bigLevel])
						.commit();
				unlockAchievement(Constants.ACM_5);
			}
			break;

		case 5:
			if (!isChapterEnd) {
				settings.edit().putInt("chapter_6", Tools.curLevel + 1)
						.commit();
			} else {
				settings.edit().putInt("chapter_6", defaultLevel[bigLevel])
						.commit();
				unlockAchievement(Constants.ACM_6);
			}
			break;

		case 6:
			if (!isChapterEnd) {
				settings.edit().putInt("chapter_7", Tools.curLevel + 1)
						.commit();
			} else {
				settings.edit().putInt("chapter_7", defaultLevel[bigLevel])
						.commit();
				unlockAchievement(Constants.ACM_7);
			}
			break;

		case 7:
			if (!isChapterEnd) {
				settings.edit().putInt("chapter_8", Tools.curLevel + 1)
						.commit();
			} else {
				settings.edit().putInt("chapter_8", defaultLevel[bigLevel])
						.commit();
				unlockAchievement(Constants.ACM_8);
			}
			break;
		}
		
		// This must run before the chapter is marked passed below, so LEVEL_ISPASSED_FIRST
		// reflects the state before this win.
		funLevelFirstPassed();
		
		if (isChapterEnd) {
			Level thisLevel = dbHelper.getBigLevelById(bigLevel + 1);
			thisLevel.setIsPassed(Level.STATE_PASSED);
			dbHelper.updateBigLevel(thisLevel);
		}
		
		// The next chapter has id bigLevel + 2. The last chapter (bigLevel 7) unlocks nothing. A
		// bigLevel outside 0 to 7 writes no preference above.
		if (bigLevel < 7 && isChapterEnd) {
			Level nextLevel = dbHelper.getBigLevelById(bigLevel + 2);
			nextLevel.setIsLocked(Level.STATE_UNLOCKED);
			dbHelper.updateBigLevel(nextLevel);
		}
	}
	
	/**
	 * Sets the static flag true while the current chapter's database row is still unpassed, and
	 * false otherwise.
	 */
	private void funLevelFirstPassed() {
		if (getBigLevel().getIsPassed() == Level.STATE_UNPASSED) {
			Constants.LEVEL_ISPASSED_FIRST = true;
		} else {
			Constants.LEVEL_ISPASSED_FIRST = false;
		}
	}
	
	/** Scores and achievements */
	public void submitScore(String LeaderBoardId, long scores) {
		// Shows a toast, stores the arguments in the temp fields, and posts the score runner after
		// 1000 ms.
		Toast.makeText(this, "Waiting for submit scores...", Toast.LENGTH_SHORT).show();
		tempScores = scores;
		tempLeaderBoardId = LeaderBoardId;
		snsHolder.postDelayed(snsScoreRunner, 1000);
	}
	
	/**
	 * Stores the id and posts the achievement runner after 200 ms.
	 */
	public void unlockAchievement(String achievementId) {
		tempAcmId = achievementId;
		snsHolder.postDelayed(snsAcmRunner, 200);
	}
	
	public Level getBigLevel() {

		// The database uses one-based chapter ids, so bigLevel 0 reads row 1.
		return dbHelper.getBigLevelById(bigLevel + 1);
	}

	/** Server response action */
	public void clickPro() {
		// Records the promo URL so that setResponse will not fetch its picture again. It then
		// credits promoGolds, saves the money and opens the URL.
		dbHelper.insertPromo(serverResponse.getPromoDownUrl());
		Constants.money += Constants.promoGolds;
		saveMoney();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(serverResponse
				.getPromoDownUrl())));
	}
	
	/**
	 * Credits the same promoGolds reward as clickPro, saves the money, then opens the game's store
	 * page.
	 */
	public void rank() {
		Constants.money += Constants.promoGolds;
		saveMoney();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.evtevex.crazymole")));
	}

	public void openRank() {
		isRank = true;
		settings.edit().putBoolean("is_rank", true).commit();
		dialog = new StateDialog(this, 4);
		dialog.show();
	}

	/** view action */
	public void toMainView() {
		// Inflates a fresh layout on every visit, so every listener below is attached again each
		// time.
		setContentView(R.layout.main);
		preViewId = viewId;
		viewId = 0;
		// endless mode button
		ImageView endlessActivity = (ImageView) findViewById(R.id.menu_endless);
		endlessActivity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(Constants.SOUND_PRESS, 0);
				vibratorIt(50);
				toEndlessView();
			}
		});
		// adventure mode button
		ImageView storyActivity = (ImageView) findViewById(R.id.menu_adventure);
		storyActivity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(Constants.SOUND_PRESS, 0);
				vibratorIt(50);
				toStoryView();
			}
		});
		// sns button
		ImageView sns = (ImageView) findViewById(R.id.menu_openfeint);
		sns.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(Constants.SOUND_PRESS, 0);
				vibratorIt(50);
				// The social page opens only after more than five launches. Before that the press
				// still plays the click and vibration.
				if (launchTimes > 5) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://gamecenter.example/mygamecenter.php")));
				}
			}
		});
		// quit button
		ImageView quit = (ImageView) findViewById(R.id.menu_quit);
		quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(Constants.SOUND_PRESS, 0);
				vibratorIt(50);
				finish();
		
			}
		});
		
		sound = (ImageView) findViewById(R.id.button_sound);
		// sound button
		if (Constants.sound) {
			sound.setImageResource(R.drawable.button_sound_on);
		} else {
			sound.setImageResource(R.drawable.button_sound_off);
		}
		// Turning sound off saves the setting and stops the menu music. Turning it on saves the
		// setting and calls playMusic, which builds a new player.
		sound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Constants.sound) {
					Constants.sound = false;
					settings.edit().putBoolean("sound", Constants.sound).commit();
					sound.setImageResource(R.drawable.button_sound_off);
					stopMusic();
				} else {
					playSound(Constants.SOUND_PRESS, 0);
					Constants.sound = true;
					settings.edit().putBoolean("sound", Constants.sound).commit();
					sound.setImageResource(R.drawable.button_sound_on);
					playMusic();
				}
 
				// Runs after either branch, and vibrates only if vibration is enabled.
				vibratorIt(50);
			}
		});
		
		vibra = (ImageView) findViewById(R.id.button_vibra);
		// vibra button
		if (Constants.vibra) {
			vibra.setImageResource(R.drawable.button_vibra_on);
		} else {
			vibra.setImageResource(R.drawable.button_vibra_off);
		}
		// Turning vibration off saves the setting with no buzz. Turning it on saves it and buzzes
		// once as confirmation, since the flag is already true when vibratorIt runs.
		vibra.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Constants.vibra) {
					Constants.vibra = false;
					settings.edit().putBoolean("vibra", Constants.vibra).commit();
					vibra.setImageResource(R.drawable.button_vibra_off);
				} else {
					
					playSound(Constants.SOUND_PRESS, 0);
					
					Constants.vibra = true;
					settings.edit().putBoolean("vibra", Constants.vibra).commit();
					vibra.setImageResource(R.drawable.button_vibra_on);
		
					vibratorIt(50);
				}
			}
		});
		
		// info button
		ImageView info = (ImageView) findViewById(R.id.button_about);
		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(Constants.SOUND_PRESS, 0);
				dialog = new StateDialog(CrazyMole.this, 2);
				dialog.show();	
				vibratorIt(50);
			}
		});
		
		// Restarts music when coming back from the game, where toGameView stopped it. On the first
		// menu shown after the logo the player is still null, so this is skipped.
		if (mMediaPlayer != null) {
			if (Constants.sound && !mMediaPlayer.isPlaying()) {
				playMusic();
			}	
		}
		
		// Saves money, scores and item counts every time the menu is shown.
		saveMoney();
		saveScores();
		saveProps();
	}

	/**
	 * Switches to story mode and reloads chapterLevel before building the list, so storySelected
	 * sees current progress.
	 */
	public void toStoryView() {
		Tools.gametype = 1;
		setLevel();
		setContentView(R.layout.story_selected);
		preViewId = viewId;
		viewId = 1;
		storyScroll = (HorizontalScrollView) findViewById(R.id.story_scroll);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Top margin by screen height: up to 240 gives 35, up to 320 gives 45, anything taller
		// gives 80. A 480-high screen gets 80.
		if (Constants.SCREEN_HEIGHT <= 240) {
			lp.topMargin = 35;
		} else if (Constants.SCREEN_HEIGHT > 240 && Constants.SCREEN_HEIGHT <= 320) {
			lp.topMargin = 45;
		} else {
			lp.topMargin = 80;
		}
		storyScroll.setLayoutParams(lp);
		story = (StoryLayout) findViewById(R.id.storyLayout);
		adapter = new StoryAdapter(this);
		
		ArrayList<HashMap> bigLevels = dbHelper.getBigLevel();
		if (bigLevels.size() > 0) {
			for (int i = 0; i < bigLevels.size(); i++) {
				HashMap map = bigLevels.get(i);
				// Even and odd rows alternate between two borders and two pictures.
				if (i % 2 == 0) {
					map.put("background", this.getResources().getDrawable(R.drawable.story_border1));
					map.put("image", this.getResources().getDrawable(R.drawable.story_p1));
				} else {
					map.put("background", this.getResources().getDrawable(R.drawable.story_border));
					map.put("image", this.getResources().getDrawable(R.drawable.story_p2));
				}

				// Only the first eight rows get a title image; any further row has none.
				if (i == 0) {
					map.put("title", this.getResources().getDrawable(R.drawable.chapter_1));
				} else if (i == 1) {
					map.put("title", this.getResources().getDrawable(R.drawable.chapter_2));
				} else if (i == 2) {
					map.put("title", this.getResources().getDrawable(R.drawable.chapter_3));
				} else if (i == 3) {
					map.put("title", this.getResources().getDrawable(R.drawable.chapter_4));
				} else if (i == 4) {
					map.put("title", this.getResources().getDrawable(R.drawable.chapter_5));
				} else if (i == 5) {
					map.put("title", this.getResources().getDrawable(R.drawable.chapter_6));
				} else if (i == 6) {
					map.put("title", this.getResources().getDrawable(R.drawable.chapter_7));
				} else if (i == 7) {
					map.put("title", this.getResources().getDrawable(R.drawable.chapter_8));
				}

				adapter.addObject(map);
			}
		}
		// A final "coming soon" entry is always appended, marked with ISLOCKED "-1".
		HashMap<String, Object> coming = new HashMap<String, Object>();
		coming.put("ISLOCKED", "-1");
		coming.put("background", this.getResources().getDrawable(R.drawable.comingsoon));
		adapter.addObject(coming);
		
		story.setAdapter(adapter, this);
		

		// back button
		ImageView storyBack = (ImageView) findViewById(R.id.story_back);
		storyBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(Constants.SOUND_PRESS, 0);
				vibratorIt(50);
				toMainView();
			}
		});
		// The back key on the store screen lands here, so the store view left behind is released.
		if (preViewId == 2) {
			releaseShopView();
		}
	}

	public void toEndlessView() {
		//game mode --endless
		Tools.gametype = 0;
		// Endless mode resets its score to zero, then opens the same store as story mode with the
		// hammer read from the default weapon.
		Constants.scoresEndless = 0;
		preViewId = viewId;
		viewId = 2;
		Tools.setHammerType(dbHelper.getDefaultWeapon());
		ArrayList<Property> al = dbHelper.getStoreProperties();
		shopView = new StoreView(this, al);
		setContentView(shopView);
	}

	/**
	 * Opens the store after a chapter is chosen. The hammer type is read from the database's
	 * default weapon before the view is built.
	 */
	public void toShopView() {
		preViewId = viewId;
		viewId = 2;
		Tools.setHammerType(dbHelper.getDefaultWeapon());
		ArrayList<Property> al = dbHelper.getStoreProperties();
		shopView = new StoreView(this, al);
		setContentView(shopView);
	}

	public void toGameView() {
		// Stops the menu track. toMainView later restarts it through playMusic.
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		}
		preViewId = viewId;
		viewId = 3;
		// Sets the first-pass flag before GameView is built.
		funLevelFirstPassed();
		gameView = new GameView(this);
		setContentView(gameView);
		// The store is released only after the game view has replaced it on screen.
		releaseShopView();
	}

	/**
	 * The win screen uses viewId 4, so the back key there falls through to the quit dialog.
	 */
	public void toWinView() {
		preViewId = viewId;
		viewId = 4;
		setContentView(R.layout.gamewin);
		TextView win = (TextView) findViewById(R.id.win);
		win.setTypeface(typeFace);
		ImageView iv = (ImageView) findViewById(R.id.win_back);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(Constants.SOUND_PRESS, 0);
				vibratorIt(50);
				toMainView();
			}
		});
		TextView cont = (TextView) findViewById(R.id.win_con);
		cont.setTypeface(typeFace);
	}
	
	/** show ad */
	public void showAd() {
	}
	
	/**
	 * Runs the runner after a 10 ms delay on the main thread handler.
	 */
	public void showPa() {
		adHandler.postDelayed(paRunner, 10);
	}
	
	public void hideAd() {
	}

	
	/** save data */
	public void saveMoney() {
		// Both save methods write to preferences with commit, which is synchronous.
		settings.edit().putInt("money", Constants.money).commit();
	}
	
	public void saveScores() {
		settings.edit().putInt("scores", Constants.scores).commit();
	}
	
	public void saveProps() {
		// A count of -1 is skipped, so only counts that have been set, for example by buyProperty,
		// reach the database.
		if (Constants.PROPS_FIRSTAIDBOX_COUNT != -1) {
			dbHelper.updateProps(Constants.PROPERTY_ID_PROPS_FIRSTAIDBOX, Constants.PROPS_FIRSTAIDBOX_COUNT);
		}
		if (Constants.PROPS_RATPOISON_COUNT != -1) {
			dbHelper.updateProps(Constants.PROPERTY_ID_PROPS_RATPOISON, Constants.PROPS_RATPOISON_COUNT);
		}
	}
	
	/** Buy */
	public void buyProperty(int id, int num, int price) {
		// The money must cover the price. Money 100 buys at price 100 and is left with 0; at price
		// 120 nothing changes.
		if (Constants.money - price >= 0) {
			// num is stored as the new absolute count, not added to the old one. Type 1 items are
			// weapons and are equipped at once.
			dbHelper.updateProperty(id, num);
			Property p = dbHelper.getPropertyById(id);
			if (p.getType() == 1) {
				updateWeapon(id);
			}
			// Money is deducted and saved only after the database writes.
			Constants.money -= price;
			settings.edit().putInt("money", Constants.money).commit();
		}
	}
	
	/**
	 * Handles a store tap on list entry i. A weapon (type 1) that is already owned is equipped at
	 * no cost. An unowned weapon is bought and equipped only if the player can afford it;
	 * otherwise the list is left unchanged. A consumable (type 2) gains one count per purchase.
	 */
	public void buyProperty(ArrayList<Property> properties, int i) {
		if (properties.get(i).getType() == 1) {
			// A count other than zero means the weapon is owned, so only the use flags change and
			// no money is spent.
			if (properties.get(i).getCount() != 0) {
				for (int j = 0; j < properties.size(); j++) {
					properties.get(j).setUse(0);
				}
				properties.get(i).setUse(1);
				updateWeapon(properties.get(i).getId());
				return;
			} else {
				if (Constants.money >= properties.get(i).getPrice()) {
					for (int j = 0; j < properties.size(); j++) {
						properties.get(j).setUse(0);
					}
					properties.get(i).setCount(1);
					properties.get(i).setUse(1);
					buyProperty(properties.get(i).getId(), properties.get(i).getCount(), properties.get(i).getPrice());
				}
			}
		} else if (properties.get(i).getType() == 2){
			if (Constants.money >= properties.get(i).getPrice()) {
				// The list count is raised before the write because buyProperty stores an absolute
				// count. For example, 2 becomes 3 and 3 is saved.
				properties.get(i).setCount(properties.get(i).getCount()+1);
				buyProperty(properties.get(i).getId(), properties.get(i).getCount(), properties.get(i).getPrice());
				// Mirrors the new count into Constants so that saveProps keeps writing it.
				switch (properties.get(i).getId()) {
				case Constants.PROPERTY_ID_PROPS_FIRSTAIDBOX:
					Constants.PROPS_FIRSTAIDBOX_COUNT = properties.get(i).getCount();
					break;

				case Constants.PROPERTY_ID_PROPS_RATPOISON:
					Constants.PROPS_RATPOISON_COUNT =properties.get(i).getCount();
					break;
				}
			}
		}
	}
	
	public void updateWeapon(int n) {
		// The old hammer type is read before Tools is updated, so the database receives both the
		// previous and the new weapon.
		dbHelper.updateWeapon(Tools.getHammerType(), n);
		Tools.setHammerType(n);
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the setup from onCreate: it unregisters the unlock receiver, closes the database
		// and releases both players and the sound pool.
		super.onDestroy();
		
		unRegisterScreenActionReceiver();
		
		if (dbHelper != null) {
			dbHelper.close();
		}
		
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()){
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
		}
		if (awmPlayer != null) {
			awmPlayer.release();
		}
		if (soundPool != null) {
			soundPool.release();
		}
	}

	@Override
	public void setResponse(ServerResponse response) {
		// The response is kept even when it carries no promo, and clickPro uses it later.
		serverResponse = response;
		
		// The promo picture is downloaded only when the server flags a promo whose URL is not yet
		// in the database. setBitmap then shows it.
		if (response.getHasPromo() == 1) {
			boolean hasPromo = dbHelper.hasPromo(response.getPromoDownUrl());
			if (!hasPromo) {
				new DownloadBitmapTask(this).execute(response.getPromoPicUrl());
			}
		}
		
	}

	@Override
	public void serverFail() {
		
	}
	
	@Override
	public void setBitmap(Bitmap bitmap) {
		// Any exception from building or showing the promo dialog is swallowed.
		try {
			dialog = new StateDialog(this, 3, bitmap);
			dialog.show();	
		}catch (Exception e) {
			
		}
	}
	
	
	private StoryLayout story;

	private StoryAdapter adapter;

	private HorizontalScrollView storyScroll;

	/**
	 * id is one-based. For example, id 3 sets bigLevel to 2 and starts from chapterLevel[2], which
	 * defaults to 8, and then opens the store.
	 */
	@Override
	public void storySelected(int id) {
		bigLevel = id - 1;
		Tools.instance.setLevel(chapterLevel[id - 1]);
		toShopView();
	}
	
	public void buyDialog(ArrayList<Property> properties, int i) {
		playSound(Constants.SOUND_PRESS, 0);
		// The purchase dialog is skipped only for a weapon that is already in use.
		if (properties.get(i).getType() != 1 || properties.get(i).getUse() != 1) {
			dialog = new StateDialog(this, 5, properties, i);
			dialog.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first back press is handled; held-key repeats fall through to return true
		// without action. Game pauses, store goes to the chapter list, chapter list goes to the
		// menu, and the menu or win screen shows the quit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (viewId == 3) {
				gameView.pause();	
			} else if (viewId == 2) {
				toStoryView();
			} else if (viewId == 1) {
				toMainView();
			} else {
				state = 1;
				dialog = new StateDialog(this, state);
				dialog.show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// search key is swallowed
		} else {
			// Only keys other than back and search reach the default handling; both of those
			// return true here.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The game handles its own pause. The menu, chapter list and store only pause music. The
		// win screen does nothing.
		if (viewId == 3) {
			gameView.appPause();
		} else if (viewId == 0 || viewId == 1 || viewId == 2){
			if (Constants.sound && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (viewId == 0 || viewId == 1 || viewId == 2) {
			// Music is not started during the logo phase, because the player is created only after
			// the logo runner.
			if (!launch) {
				if (Constants.sound) {
					mMediaPlayer.start();
				}
			}
		} else if (viewId == 3) {
			// Returning to the game re-runs the surface setup on the existing holder.
			gameView.surfaceCreated(gameView.getHolder());
		}
		
	}
	
	/**
	 * Runs after the device is unlocked and re-runs surface setup for whichever animated view is
	 * on screen: the game or the store.
	 */
	private void unlockScreen() {
		if (viewId == 3) {
			gameView.surfaceCreated(gameView.getHolder());
		} else if (viewId == 2) {
			shopView.surfaceCreated(shopView.getHolder());
		}
	}
	
	private void registerScreenActionReceiver() {
		IntentFilter filter = new IntentFilter();
		// ACTION_USER_PRESENT is broadcast when the user unlocks the device.
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(receiver, filter);
	}
	
	private void unRegisterScreenActionReceiver() {
        unregisterReceiver(receiver);
	}
	
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			unlockScreen();
			
		}
	};
	
	public void releaseShopView() {
		// If shopView is still null, these calls throw, and the catch absorbs the exception, so
		// this can be called whether or not a store was built.
		try {
			shopView.setThreadFlag(false);
			shopView.release();	
		} catch (Exception e) {
		}
	}
	
	/**
	 * Vibrates only while the vibration setting is on.
	 */
	public void vibratorIt(long milliseconds) {
		if (Constants.vibra) {
			vibrator.vibrate(milliseconds);
		}
	}

}
