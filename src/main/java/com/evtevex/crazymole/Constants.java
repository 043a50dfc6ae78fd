/*
 * Holds the game's shared settings in static fields: fixed identifiers, database table and column
 * names, sound and property codes, and mutable globals such as money, scores, lives, the sound and
 * vibration switches, the screen size and the hole grid. The non-final fields are process-wide
 * state that any class can read or overwrite. Loading, for example, centres its countdown digits
 * using SCREEN_WIDTH and SCREEN_HEIGHT.
 */
package com.evtevex.crazymole;

public class Constants {
	final static public String VERSION = "1.0";
	
	final static public String ACM_BOMB_CN = "02ac2da6f129f5ee";
	final static public String ACM_HEART_CN = "a8bb2ed4c338c77b";
	
	final static public String ACM_HEART = "1434602";
	final static public String ACM_BOMB = "1434592";
	
	
	final static public String ACM_1 = "1434512";
	final static public String ACM_2 = "1434522";
	final static public String ACM_3 = "1434532";
	final static public String ACM_4 = "1434542";
	final static public String ACM_5 = "1434552";
	final static public String ACM_6 = "1434562";
	final static public String ACM_7 = "1434572";
	final static public String ACM_8 = "1434582";
	
	final static public String ACM_1_CN = "d0cf529ecac9a101";
	final static public String ACM_2_CN = "1dee608705a7e8f9";
	final static public String ACM_3_CN = "a10d5b43db88dad7";
	final static public String ACM_4_CN = "038ac1cd2fc04f12";
	final static public String ACM_5_CN = "83c0c76269885b67";
	final static public String ACM_6_CN = "55752c3f6ea58af3";
	final static public String ACM_7_CN = "03a95ca988ce925c";
	final static public String ACM_8_CN = "1dda8722a6ecc51b";
	
	final static public String LEADERBOARD_ID = "1026457";
	final static public String LEADERBOARD_ENDLESS_ID = "1026477";
	
	
	final static public String LEADERBOARD_ID_CHINA = "17451c0a6a6b6d56";
	final static public String LEADERBOARD_ENDLESS_ID_CHINA = "67b4169701944ec4";
	
	final static public String ANALYTICS_ID = "UA-XXXXXXXX-X"; 
	final static public String INTERFACE_URL = "http://1.gameserver.example/interface.php";
	final static public String GAME_ID = "5";
	final static public String CHANNEL_ID = "1";
	
	final static public boolean isChina = false; 
	
	/**
	 * Unlike isChina above, isFree is not final, so it can be changed at run time.
	 */
	static public boolean isFree = true;
	
	final static public int FontSizeSmall = 9;
	final static public int FontSizeNormal = 12;
	final static public int FontSizeHigh = 16;
	
	
	final static public int MSG_FLAG_GAMEOVER = 0;

	//the size of hammer storage
	public static int STORE_ROW_NUM = 5;

	//database
	final static public String DB_NAME = "CRAZYMOLE_DB";
	final static public String TABLE_NAME = "CRAZYMOLE_LEVELS";
	final static public String TABLE_NAME_PROPERTY = "CRAZYMOLE_LEVELS_PROPERTY";

	//database
	final static public String PROMO_TABLE_NAME = "T_PROMO";

	final static public String TABLE_BIGLEVEL_NAME = "CRAZYMOLE_BIG_LEVELS";

	/**
	 * The LEVEL_* and BIGLEVEL_* constants hold the same column strings (ID, NAME, CURRENTLEVEL,
	 * ISLOCKED, ISPASSED), and only LEVEL_PARENT and BIGLEVEL_TYPE differ. They are separate
	 * constants, so editing one set leaves the other unchanged.
	 */
	final static public String LEVEL_ID = "ID";
	final static public String LEVEL_NAME = "NAME";
	final static public String LEVEL_CURRENT_LEVEL = "CURRENTLEVEL";
	final static public String LEVEL_IS_LOCKED = "ISLOCKED";
	final static public String LEVEL_IS_PASSED = "ISPASSED";
	final static public String LEVEL_PARENT = "BIGLEVEL";
	
	final static public String BIGLEVEL_ID = "ID";
	final static public String BIGLEVEL_NAME = "NAME";
	final static public String BIGLEVEL_CURRENT_LEVEL = "CURRENTLEVEL";
	final static public String BIGLEVEL_IS_LOCKED = "ISLOCKED";
	final static public String BIGLEVEL_IS_PASSED = "ISPASSED";
	final static public String BIGLEVEL_TYPE = "TYPE";
	
	final static public String PROPERTY_ID = "ID";
	final static public String PROPERTY_NAME = "NAME";
	final static public String PROPERTY_COUNT = "COUNT";
	final static public String PROPERTY_STATUS = "STATUS";
	final static public String PROPERTY_PRICE = "PRICE";
	final static public String PROPERTY_ATTACK = "ATTACK";
	final static public String PROPERTY_TYPE = "TYPE";
	/**
	 * Keep the VISBLE spelling as written, because any query built from this constant uses exactly
	 * this string.
	 */
	final static public String PROPERTY_VISBLE = "VISBLE";
	final static public String PROPERTY_USE = "ISUSE";

	/**
	 * The hammer ids 1–4 equal Hammer's type codes: 1 is the type that loads the hammerWood
	 * frames, 2 is SHICHUI, 3 is the iron hammer (HAMMER_TIECHUI) and 4 is LANGYA. The props use
	 * 11 and 12, which lie above every hammer code (Hammer goes up to 7).
	 */
	final static public int PROPERTY_ID_HAMMER_WOOD = 1;
	final static public int PROPERTY_ID_HAMMER_SHICHUI = 2;
	final static public int PROPERTY_ID_HAMMER_IRON = 3;
	final static public int PROPERTY_ID_HAMMER_LANGYA = 4;
	final static public int PROPERTY_ID_PROPS_FIRSTAIDBOX = 11;
	final static public int PROPERTY_ID_PROPS_RATPOISON = 12;

	final static public int TOTAL_BIGLEVELS = 8;
	final static public int TOTAL_LEVELS = 32;

	//sound
	static final public int SOUND_HIT_MALLET = 101;
	static final public int SOUND_PRESS = 102;
	static final public int SOUND_EMERGENCY = 103;
	static final public int SOUND_POISON = 104;
	static final public int SOUND_LOADING = 105;

	static public int awardId = 0;
	static final public String PROMO_ID = "id";
	static final public String PROMO_URL = "promo_url";

	static final public int awardGolds = 20;
	/**
	 * promoGolds starts at 1000 and is not final, so it can be replaced at run time. awardGolds is
	 * fixed at 20.
	 */
	static public int promoGolds = 1000; //default

	/**
	 * money, scores, scoresEndless and USER_LIFE are plain statics with neither volatile nor
	 * locking. A write from one thread is therefore not guaranteed to be visible to another
	 * thread.
	 */
	static public int money = 0;//golds

	static public int scores = 0;
	static public int scoresEndless = 0;

	static public int USER_LIFE  = 5;

	static public boolean sound = true;
	static public boolean vibra = true;
	
	//the holes' number
	static public int HOLE_XSIZE = 3;
	/**
	 * With the 3 × 3 default, the grid has 9 holes.
	 */
	static public int HOLE_YSIZE = 3;
	//the offset between holes for x directions
	static public int OFFSET_HOLELINE = 10;
	//the holes' left
	static public int HOLE_LEFT = 20;
	//the holes' bottom
	static public int HOLE_BOTTOM = 80;
	//Screen Width
	static public int SCREEN_WIDTH = 800;
	//Screen Height
	static public int SCREEN_HEIGHT = 480;
	static public int scoreWidth = 26;

	/**
	 * Both prop counts start at -1, a value that no count of zero or more can take.
	 */
	static public int PROPS_FIRSTAIDBOX_COUNT = -1;
	static public int PROPS_RATPOISON_COUNT = -1;
	
	static public boolean PROPS_RATPOISON_FLAG = false;

	public static boolean LEVEL_ISPASSED_FIRST = false;

}
