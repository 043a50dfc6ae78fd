/*
 * Loads the game's bitmaps from drawable resources into public static fields that any drawing code
 * reads directly, and recycles them when they are no longer wanted. initBitmap decodes each image
 * through the GameView's Resources, stretches the two backgrounds to the screen size held in
 * Constants, and cuts one strip image into ten level digits. The picInitStatus flag turns repeated
 * calls into no-ops. releaseBitmap frees the same bitmaps, so it has to follow a completed
 * initBitmap, and no field may be drawn after it runs. The fields are shared statically with no
 * locking around them.
 */
package com.evtevex.crazymole.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtevex.crazymole.Constants;
import com.evtevex.crazymole.GameView;
import com.evtevex.crazymole.R;

public class ResourcesController {
	
	//背景资源
	public static Bitmap bg;
	/**
	 * bg and bgEnd hold the backgrounds already scaled to exactly SCREEN_WIDTH by SCREEN_HEIGHT,
	 * so they cover the screen at full size without any further scaling.
	 */
	public static Bitmap bgEnd;
	public static Bitmap line;
	public static Bitmap cloud;											//云朵
	public static Bitmap start;											//game start
	public static Bitmap treeLeft;										//树left
	public static Bitmap treeRight;										//树right
	public static Bitmap pause;											//暂停按钮
	
	//游戏中弹窗（PopWindow）
	public static Bitmap strPause;										//"暂停"字符串
	public static Bitmap popMain;										//主体部分
	public static Bitmap popBg;											//大弹窗背景
	public static Bitmap popRetry;
	public static Bitmap popNext;
	public static Bitmap popLeader;
	
	//游戏分数（Score）
	public static Bitmap[] scores;										//分数0~9
	public static Bitmap scoreStr;										//"Score"字符串
	
	public static Bitmap levelFail;										//level failed
	public static Bitmap levelClear;									//level cleared
	
	//游戏关卡（Level）
	public static Bitmap[] levelNum;									//关卡数目资源
	public static Bitmap levelStr;										//"Level"字符串
	public static Bitmap levelGang;										//横杠
	
	//游戏道具（Props）
	public static Bitmap propsFirstaidbox;								//急救包
	public static Bitmap propsRatpoison;								//鼠药
	
	//地鼠洞锤子鼠
	public static Bitmap holebmp;
	public static Bitmap hammerShichui0;
	public static Bitmap hammerShichui1;
	public static Bitmap hammerLangya0;
	public static Bitmap hammerLangya1;
	public static Bitmap hammerWood0;
	public static Bitmap hammerWood1;
	public static Bitmap hammerIron0;
	public static Bitmap hammerIron1;
	public static Bitmap boom;
	
	/**
	 * Each mole kind from A to J has three frames, filled in initBitmap as littlehead, halfhead
	 * and standard; kind E also has seven explosion frames in moleEex1 to moleEex7.
	 */
	public static Bitmap moleAlittlehead;
	public static Bitmap moleAhalfhead;
	public static Bitmap moleAstandard;
	public static Bitmap moleBlittlehead;
	public static Bitmap moleBhalfhead;
	public static Bitmap moleBstandard;
	public static Bitmap moleClittlehead;
	public static Bitmap moleChalfhead;
	public static Bitmap moleCstandard;
	public static Bitmap moleDlittlehead;
	public static Bitmap moleDhalfhead;
	public static Bitmap moleDstandard;
	public static Bitmap moleElittlehead;
	public static Bitmap moleEhalfhead;
	public static Bitmap moleEstandard;
	public static Bitmap moleEex1;
	public static Bitmap moleEex2;
	public static Bitmap moleEex3;
	public static Bitmap moleEex4;
	public static Bitmap moleEex5;
	public static Bitmap moleEex6;
	public static Bitmap moleEex7;
	public static Bitmap moleFlittlehead;
	public static Bitmap moleFhalfhead;
	public static Bitmap moleFstandard;
	public static Bitmap moleIlittlehead;
	public static Bitmap moleIhalfhead;
	public static Bitmap moleIstandard;
	public static Bitmap moleJlittlehead;
	public static Bitmap moleJhalfhead;
	public static Bitmap moleJstandard;
	public static Bitmap moleGlittlehead;
	public static Bitmap moleGhalfhead;
	public static Bitmap moleGstandard;
	public static Bitmap moleHlittlehead;
	public static Bitmap moleHhalfhead;
	public static Bitmap moleHstandard;
	public static Bitmap Molelife2;
	public static Bitmap gold;
	public static Bitmap num321;
	public static Bitmap shadow;
	
	/**
	 * Set to true only as the last step of initBitmap, so an exception partway through leaves it
	 * false and the next call decodes every image again; releaseBitmap does not reset it.
	 */
	public static boolean picInitStatus = false; 
	/**
	 * Only initBitmap writes or reads these two fields; they keep pointing at the decoded
	 * originals after it returns.
	 */
	public static Bitmap bgSource;
	public static Bitmap bgEndSource;
	
	/**
	 * Must run after Constants.SCREEN_WIDTH and SCREEN_HEIGHT hold positive values, because
	 * createScaledBitmap throws IllegalArgumentException for a zero or negative size. The GameView
	 * is used only for its Resources. If the flag is already true the call returns at once without
	 * reading any resource, so a later GameView gets the bitmaps loaded for the first one.
	 */
	public static void initBitmap(GameView mGameView){
		if(!picInitStatus){
			//将背景图缩放至屏幕大小
			bgSource = BitmapFactory.decodeResource(mGameView.getResources(),R.drawable.bg);
			bgEndSource = BitmapFactory.decodeResource(mGameView.getResources(),R.drawable.bg_end);
				
			// Scaling ignores the aspect ratio: a 480 by 800 source on a 720 by 1280 screen is
			// stretched by 1.5 across and 1.6 down, and the true argument turns on filtering so
			// the enlarged image is smoothed.
			bg = Bitmap.createScaledBitmap(bgSource, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
			bgEnd = Bitmap.createScaledBitmap(bgEndSource, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
			
			// The unscaled sources are recycled straight away because only the scaled copies are
			// kept, unless a source already has the screen's size and is itself the copy;
			// bgSource and bgEndSource must not be drawn.
			if (bgSource != bg) {
				bgSource.recycle();
			}
			if (bgEndSource != bgEnd) {
				bgEndSource.recycle();
			}
			
			
			treeLeft = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.tree_left);
			treeRight = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.tree_right);
			cloud = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.cloud);
			start = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.start);
			popMain = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.pop_main);
			pause = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.pause);
			
			popBg = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.pop_bg); 
			strPause = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.str_pause);
			line = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.pop_bg_line);
			
			levelClear = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.level_cleared);
			levelFail = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.level_failed);
			
			scoreStr = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_str);
			popLeader = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.pop_leadboard);
			popNext = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.next);
			popRetry = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.retry);
			

			levelStr = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.level_str);
			levelGang = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.level_gang);
			
			
			holebmp = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.hole);
			
			hammerWood0 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.hammer_wood0);
			hammerWood1 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.hammer_wood1);
			hammerIron0 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.hammer_iron0);
			hammerIron1 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.hammer_iron1);
			hammerShichui0 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.hammer_shichui0);
			hammerShichui1 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.hammer_shichui1);
			hammerLangya0 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.hammer_langya0);
			hammerLangya1 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.hammer_langya1);

            propsFirstaidbox = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.props_firstaidbox);
            propsRatpoison = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.props_ratpoison);
            boom = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.boom);
			
			// The digit suffix of each resource picks the frame: 0 goes to littlehead, 1 to
			// halfhead and 2 to standard, the same way for every mole kind below.
			moleAlittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_a0);
			moleAhalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_a1);
			moleAstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_a2);
			
			moleBlittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_b0);
			moleBhalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_b1);
			moleBstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_b2);
			
			moleClittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_c0);
			moleChalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_c1);
			moleCstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_c2);
			
			moleDlittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_d0);
			moleDhalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_d1);
			moleDstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_d2);
			
			moleElittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_e0);
			moleEhalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_e1);
			moleEstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_e2);


			// Explosion frames explode_01 to explode_07 go into moleEex1 to moleEex7 in the same
			// order.
			moleEex1 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.explode_01);
			moleEex2 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.explode_02);
			moleEex3 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.explode_03);
			moleEex4 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.explode_04);
			moleEex5 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.explode_05);
			moleEex6 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.explode_06);
			moleEex7 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.explode_07);

			
			moleFlittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_f0);
			moleFhalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_f1);
			moleFstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_f2);

			
			moleGlittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.m_gold0);
			moleGhalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.m_gold1);
			moleGstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.m_gold2);

			moleHlittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_g0);
			moleHhalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_g1);
			moleHstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_g2);
			
			moleIlittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_h0);
			moleIhalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_h1);
			moleIstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_h2);
			
			moleJlittlehead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_i0);
			moleJhalfhead = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_i1);
			moleJstandard = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.mole_i2);
			
			Molelife2 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.life2);
			gold = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.gold);
			num321 = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.num321);
			shadow = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.shadow);
			
			// scores[d] holds the image for digit d, 0 through 9.
			scores = new Bitmap[10];
			scores[0] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_0);
			scores[1] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_1);
			scores[2] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_2);
			scores[3] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_3);
			scores[4] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_4);
			scores[5] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_5);
			scores[6] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_6);
			scores[7] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_7);
			scores[8] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_8);
			scores[9] = BitmapFactory.decodeResource(mGameView.getResources(), R.drawable.score_9);
			
			
			//加载图片中的关卡数目
			Bitmap numPic = BitmapFactory.decodeResource(mGameView.getResources(),R.drawable.level_num);
			// The level_num strip is cut into ten slices of equal width, and slice i becomes
			// levelNum[i].
			levelNum = new Bitmap[10];
			for(int i = 0; i < levelNum.length; i++){
				// Each slice is width / 10 wide, using integer division, and starts at that width
				// times i: a 305 pixel strip gives 30 pixel slices at x = 0, 30, up to 270, and
				// the rightmost 5 pixels go unused. A strip narrower than 10 pixels yields a width
				// of 0, which createBitmap rejects with IllegalArgumentException.
				levelNum[i] = Bitmap.createBitmap(numPic,numPic.getWidth() / 10 * i, 0  , numPic.getWidth() / 10, numPic.getHeight());
			}
			// The strip is freed once the ten slices are cut; no field keeps a reference to it,
			// and releaseBitmap frees only the slices.
			numPic.recycle();
			
			// Reached only after every decode above has succeeded.
			picInitStatus = true;
		}
	}
	
	//释放资源
	public static void releaseBitmap() {
		// Calls recycle on each bitmap initBitmap stored, including every element of scores and
		// levelNum. It dereferences each field, so calling it before initBitmap has finished
		// throws NullPointerException. Afterwards the fields still point at recycled bitmaps, and
		// because picInitStatus stays true, a later initBitmap returns without reloading them.
		bg.recycle();
		bgEnd.recycle();
		treeLeft.recycle();
		treeRight.recycle();
		cloud.recycle();
		start.recycle();
		pause.recycle();
		
		popMain.recycle();
		
		popBg.recycle();
		strPause.recycle();
		line.recycle();
		
		levelClear.recycle();
		levelFail.recycle();
		levelStr.recycle();
		levelGang.recycle();
		
		scoreStr.recycle();
		popLeader.recycle();
		popNext.recycle();
		popRetry.recycle();
		
		moleAlittlehead.recycle();
		moleAhalfhead.recycle();
		moleAstandard.recycle();

		moleBlittlehead.recycle();
		moleBhalfhead.recycle();
		moleBstandard.recycle();

		moleClittlehead.recycle();
		moleChalfhead.recycle();
		moleCstandard.recycle();


		moleDlittlehead.recycle();
		moleDhalfhead.recycle();
		moleDstandard.recycle();

		moleElittlehead.recycle();
		moleEhalfhead.recycle();
		moleEstandard.recycle();

		moleEex1.recycle();
		moleEex2.recycle();
		moleEex3.recycle();
		moleEex4.recycle();
		moleEex5.recycle();
		moleEex6.recycle();
		moleEex7.recycle();

		
		moleFlittlehead.recycle();
		moleFhalfhead.recycle();
		moleFstandard.recycle();

		
		moleGlittlehead.recycle();
		moleGhalfhead.recycle();
		moleGstandard.recycle();

		moleHlittlehead.recycle();
		moleHhalfhead.recycle();
		moleHstandard.recycle();

		moleIlittlehead.recycle();
		moleIhalfhead.recycle();
		moleIstandard.recycle();
		
		moleJlittlehead.recycle();
		moleJhalfhead.recycle();
		moleJstandard.recycle();
		
		holebmp.recycle();
		
		hammerWood0.recycle();
		hammerWood1.recycle();
		hammerIron0.recycle();
		hammerIron1.recycle();
		hammerShichui0.recycle();
		hammerShichui1.recycle();
		hammerLangya0.recycle();
		hammerLangya1.recycle();


		propsFirstaidbox.recycle();
		propsRatpoison.recycle();
		boom.recycle();

		
		Molelife2.recycle();
		gold.recycle();

		// Both array loops expect all ten slots to be filled; a null slot would throw
		// NullPointerException here.
		for(Bitmap b:scores){
			b.recycle();
		}

		for(Bitmap b:levelNum){
			b.recycle();
		}

		
		// num321 and shadow come after the two loops, so an exception in either loop leaves these
		// two unrecycled.
		num321.recycle();
		shadow.recycle();

		
	}
}
