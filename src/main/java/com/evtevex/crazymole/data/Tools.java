/*
 * Builds the order in which mole types appear in a level and hands them out one at a time. The
 * level index selects a row of percentages; each percentage of a level-dependent total becomes a
 * count per type. The counts are laid out as runs of type codes 0 to 9, shuffled, and sometimes
 * extended with bonus money entries. Callers set the level through reInit, AddLevel or setLevel,
 * each of which resets the shared cursor and rebuilds allMole, then read getMoleType and advance
 * with IdxAdd. Level, cursor, spawn flag and hammer choice are static, so every caller shares them
 * through the single instance.
 */
package com.evtevex.crazymole.data;

import com.evtevex.crazymole.CrazyMole;
import com.evtevex.crazymole.Mole;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 脚本逻辑
 */
public class Tools {
	/**
	 * Created when the class loads; the instance initializer block below fills probability and
	 * random at that moment, but allMole is not built until a level is set.
	 */
	public static final Tools instance = new Tools();
	public static int gametype = -1;
	public static boolean isStopBorn = false;
	public static int curLevel = 0;
	public static final int bornFramTime = 400;
	// 无尽模式的时间自动加快
	public static int bornFramTimeEndless = bornFramTime;
	public static final int totalLevel = 32;
	/**
	 * Static cursor into allMole, shared by every caller; reset to 0 each time the array is
	 * rebuilt.
	 */
	private static int idex = 0;
	private final String mole_baby = "baby";
	private final String mole_woman = "woman";
	private final String mole_man = "man";
	private final String mole_shield = "shield";
	private final String mole_bomb = "bomb";
	private final String mole_bombbaby = "bombbaby";
	private final String mole_money = "money";
	private final String mole_woman_small = "womanbaby";
	private final String mole_woman_bomb = "womanbomb";
	private final String mole_ninja = "ninja";
	private int[][] probability;
	public static final int BOMB_RATE = 100;
	public static int HammerType = 0;
	public static int meantimeMoleCount = 2;
	private Random random;
	public static boolean allkill = false;
	public static final int STATE_SUCCESS = 1, STATE_FAIL = 2, STATE_PAUSE = 3;
	/**
	 * {{ 人偶出现的延时时间},{地鼠不出现的概率}, {地鼠出现在正确的位置的概率},{人偶最长保持的显示时间}}
	 */
	public static final int[][] MOLE_RATE_ARRAY = {{50, 50, 50, 800},
			{50, 50, 50, 1200}, {50, 50, 50, 1500}, {50, 50, 50, 1500},
			{50, 50, 50, 1000}, {50, 50, 50, 1000}, {50, 50, 50, 500},
			{50, 50, 50, 600}, {50, 50, 50, 1000}, {50, 50, 50, 1500}

	};
	public static boolean BOMB_EXPLODING = false;
	/**
	 * Stays null until reInit, AddLevel or setLevel runs, so calling getMoleType before then
	 * throws a NullPointerException.
	 */
	public int[] allMole;
	public boolean ExplodeToDie = false;
	public boolean userDead = false;

	/**
	 * 是否停止生成人偶
	 */
	public synchronized static boolean getStopBorn() {
		return isStopBorn;
	}

	/**
	 * 是否停止生成人偶
	 */
	public synchronized static void setStopBorn(boolean flag) {
		isStopBorn = flag;
	}

	/**
	 * 获取出现的人偶的类型
	 */
	public int getMoleType() {
		// No bounds check: once IdxAdd has moved idex to allMole.length, this read throws
		// ArrayIndexOutOfBoundsException, so callers must stop before that.
		return allMole[idex];
	}

	public void IdxAdd() {
		idex++;
	}

	private void init() {
		// The count of moles shown at once steps up with level: 0-1 gives 2, 2-9 gives 3, 10-17
		// gives 4, 18-27 gives 5 and 28-31 gives 6; e.g. level 9 gives 3 and level 10 gives 4.
		if (curLevel < 2) {
			meantimeMoleCount = 2;
		} else if (curLevel < 10) {
			meantimeMoleCount = 3;
		} else if (curLevel < 18) {
			meantimeMoleCount = 4;
		} else if (curLevel < 28) {
			meantimeMoleCount = 5;
		} else {
			meantimeMoleCount = 6;
		}
		// Must run after curLevel is set, since both the total count and the probability row are
		// chosen from it.
		getRandomSortMole(getMole(curLevel));
	}

	/**
	 * 重新初始化数据
	 */
	public void reInit() {
		idex = 0;
		init();
	}

	/**
	 * 提升难度
	 */
	public void AddLevel() {
		// Caps at 31, the last row of probability; calling again at the top level rebuilds the
		// same level with a fresh shuffle.
		if (curLevel < 31) {
			curLevel++;
		}
		idex = 0;
		init();
	}

	/**
	 * 设置难度等级
	 */
	public void setLevel(int le) {
		// Clamps to 0..31 so probability[curLevel] is always a valid row; e.g. setLevel(40) plays
		// level 31 and setLevel(-3) plays level 0.
		if (le < 0) {
			curLevel = 0;
		} else if (le > 31) {
			curLevel = 31;
		} else {
			curLevel = le;
		}
		idex = 0;
		init();
	}

	/**
	 * 根据当前难度等级生成出现的人偶总数
	 */
	private int getCounts(int diffculty) {
		// The total is picked from curLevel: every fourth level (3, 7, ..., 27) gets 150, level 31
		// gets 300, levels 28-30 get 200 and all others get 100.
		if ((curLevel + 1) % 4 == 0) {
			if (curLevel == 31) {
				return 300;
			} else {
				return 150;
			}
		} else if (curLevel >= 28) {
			return 200;
		} else {
			return 100;
		}
	}

	/**
	 * 获得当前难度等级对应的各类人偶的数目
	 */
	private Map<String, String> getMole(int level) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(mole_baby, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 0, level)));
		map.put(mole_woman, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 1, level)));
		map.put(mole_man, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 2, level)));
		map.put(mole_shield, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 3, level)));
		map.put(mole_bomb, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 4, level)));
		map.put(mole_bombbaby, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 5, level)));
		map.put(mole_money, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 6, level)));
		map.put(mole_woman_small, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 7, level)));
		map.put(mole_woman_bomb, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 8, level)));
		map.put(mole_ninja, String.valueOf(getMoleNumber(
				generateDegreeOfDifficulty(), 9, level)));
		return map;
	}

	/**
	 * 由当前的难度等级求得某种人偶的数量
	 * 
	 * @param diffculty
	 *            难度系数
	 * @param MoleType
	 *            人偶的类型
	 * @return int 型的数值
	 */
	int getMoleNumber(int diffculty, int MoleType, int level) {
		int totalNumber = getCounts(diffculty);
		// Rounds up, so every nonzero percentage yields at least one mole and a zero yields none.
		// Because each type rounds separately and a row need not sum to 100 (row 0 sums to 105),
		// the length of allMole can differ from the getCounts total.
		return (int) Math.ceil(totalNumber * (probability[level][MoleType] / 100.0));
	}

	/**
	 * 生成难度系数
	 * 
	 * @return 0至100的一个数字 返回的难度系数
	 * 
	 */
	private int generateDegreeOfDifficulty() {
		final int M = 100, N = 400, A = 1, B = 5;
		// Integer division: level 0 gives 100 - 400/5 = 20, and level 31 gives 100 - 400/36 = 100
		// - 11 = 89.
		return M - (N / ((curLevel * A) + B));
	}

	/**
	 * map to array then random sort array
	 * 
	 * @param map
	 *            根据难度随机生成的各类人偶数
	 * 
	 */
	private void getRandomSortMole(Map<String, String> map) {
		int baby = Integer.parseInt(map.get(mole_baby));
		int woman = Integer.parseInt(map.get(mole_woman));
		int man = Integer.parseInt(map.get(mole_man));
		int sheild = Integer.parseInt(map.get(mole_shield));
		int bomb = Integer.parseInt(map.get(mole_bomb));
		int bombbaby = Integer.parseInt(map.get(mole_bombbaby));
		int money = Integer.parseInt(map.get(mole_money));
		int womanbaby = Integer.parseInt(map.get(mole_woman_small));
		int womanbomb = Integer.parseInt(map.get(mole_woman_bomb));
		int ninja = Integer.parseInt(map.get(mole_ninja));
		int total = baby + woman + man + sheild + bomb + bombbaby + money
				+ womanbaby + womanbomb + ninja;
		// The length is the sum of the per-type counts. Each arraycopy below writes its run
		// starting at the sum of the earlier counts, so the runs of codes 0-9 sit end to end with
		// no gaps before the shuffle.
		allMole = new int[total];
		System.arraycopy(getFillArray(0, baby), 0, allMole, 0, baby);
		System.arraycopy(getFillArray(1, woman), 0, allMole, baby, woman);
		System.arraycopy(getFillArray(2, man), 0, allMole, baby + woman, man);
		System.arraycopy(getFillArray(3, sheild), 0, allMole, baby + woman + man, sheild);
		System.arraycopy(getFillArray(4, bomb), 0, allMole, baby + woman + man + sheild, bomb);
		System.arraycopy(getFillArray(5, bombbaby), 0, allMole, baby + woman + man + sheild + bomb, bombbaby);
		System.arraycopy(getFillArray(6, money), 0, allMole, baby + woman + man + sheild + bomb + bombbaby, money);
		System.arraycopy(getFillArray(7, womanbaby), 0, allMole, baby + woman + man + sheild + bomb + bombbaby + money, womanbaby);
		System.arraycopy(getFillArray(8, womanbomb), 0, allMole, baby + woman + man + sheild + bomb + bombbaby + money + womanbaby, womanbomb);
		System.arraycopy(getFillArray(9, ninja), 0, allMole, baby + woman + man + sheild + bomb + bombbaby + money + womanbaby + womanbomb, ninja);
		// Reassigned because randomSort may return a new, longer array that carries the bonus
		// entries.
		allMole = randomSort(allMole);
	}

	// 构造一个常量数组，value为指定的常量，arraySize指定数组大小
	private int[] getFillArray(int value, int arraySize) {
		int[] array = new int[arraySize];
		for (int i = 0; i < array.length; i++) {
			array[i] = value;
		}
		return array;
	}

	/**
	 * 对人偶做乱序排列
	 * 
	 * @param srcArray
	 *            待排序的数组
	 * @return 排序后的数组
	 */

	private int[] randomSort(int[] srcArray) {
		int temp, cur;
		for (int i = 0; i < srcArray.length; i++) {
			// Shuffles from the back: picks an index from the still-unplaced prefix [0, length-i)
			// and swaps that element into slot length-1-i, giving each ordering equal chance;
			// srcArray is shuffled in place.
			cur = random.nextInt(srcArray.length - i);
			temp = srcArray[cur];
			srcArray[cur] = srcArray[srcArray.length - 1 - i];
			srcArray[srcArray.length - 1 - i] = temp;
		}
		int[] tmpMole = srcArray;
		Level level = CrazyMole.instance.getBigLevel();
		// 未通过的每组第四关额外追加20个金币人偶
		if (curLevel % 4 == 3 && level.getIsPassed() == Level.STATE_UNPASSED) {
			// The bonus entries are appended after the shuffle, so on these levels they always
			// come last in the sequence.
			int[] bonus = getFillArray(Mole.MOLE_MONEY, 20);
			tmpMole = new int[srcArray.length + bonus.length];
			System.arraycopy(srcArray, 0, tmpMole, 0, srcArray.length);
			System.arraycopy(bonus, 0, tmpMole, srcArray.length, bonus.length);
		}
		return tmpMole;
	}

	// 普通模式下的难度等级对应的各类人偶的概率：
	// {baby，woman，man，shield，bomb，bombbaby，money，womanbaby，womanbomb，ninja}
	{
		// Instance initializer: it runs while the static instance is constructed, before any
		// rebuild, so the first call to init finds probability and random ready. Rows are indexed
		// by level and hold percentages in the type order listed above.
		probability = new int[totalLevel][];
		// 32级普通模式
		probability[0] = new int[] { 45, 0, 0, 0, 5, 0, 5, 50, 0, 0 };
		probability[1] = new int[] { 45, 0, 0, 0, 8, 1, 5, 45, 1, 0 };
		probability[2] = new int[] { 45, 5, 0, 0, 8, 1, 5, 40, 1, 0 };
		probability[3] = new int[] { 35, 20, 0, 0, 2, 4, 10, 35, 4, 0 };
		probability[4] = new int[] { 40, 15, 0, 0, 5, 0, 10, 40, 0, 0 };

		probability[5] = new int[] { 30, 25, 0, 0, 8, 1, 10, 35, 1, 0 };
		probability[6] = new int[] { 30, 30, 0, 0, 8, 1, 10, 30, 1, 0 };
		probability[7] = new int[] { 25, 30, 5, 0, 2, 4, 10, 30, 4, 0 };
		probability[8] = new int[] { 30, 30, 10, 0, 5, 0, 15, 30, 0, 0 };
		probability[9] = new int[] { 30, 20, 20, 0, 8, 1, 15, 20, 1, 0 };

		probability[10] = new int[] { 20, 30, 20, 0, 5, 2, 15, 20, 3, 0 };
		probability[11] = new int[] { 15, 30, 30, 0, 2, 4, 15, 15, 4, 0 };
		probability[12] = new int[] { 30, 20, 20, 0, 5, 0, 15, 30, 0, 0 };
		probability[13] = new int[] { 20, 25, 20, 0, 5, 2, 15, 25, 3, 0 };
		probability[14] = new int[] { 20, 30, 30, 0, 5, 2, 15, 10, 3, 0 };

		probability[15] = new int[] { 15, 20, 30, 10, 2, 4, 15, 15, 4, 0 };
		probability[16] = new int[] { 20, 25, 20, 10, 5, 0, 20, 20, 0, 0 };
		probability[17] = new int[] { 15, 20, 25, 10, 5, 2, 20, 20, 3, 0 };
		probability[18] = new int[] { 15, 20, 30, 10, 5, 2, 20, 15, 3, 0 };
		probability[19] = new int[] { 10, 20, 30, 20, 2, 4, 20, 10, 4, 0 };

		probability[20] = new int[] { 20, 25, 20, 10, 5, 0, 20, 20, 0, 0 };
		probability[21] = new int[] { 15, 20, 25, 10, 5, 2, 20, 20, 3, 0 };
		probability[22] = new int[] { 15, 20, 30, 10, 5, 2, 20, 15, 3, 0 };
		probability[23] = new int[] { 10, 20, 20, 20, 2, 4, 20, 10, 4, 10 };
		probability[24] = new int[] { 15, 25, 20, 10, 5, 0, 20, 15, 0, 10 };

		probability[25] = new int[] { 10, 20, 25, 10, 5, 2, 20, 15, 3, 10 };
		probability[26] = new int[] { 10, 20, 30, 10, 5, 2, 20, 10, 3, 20 };
		probability[27] = new int[] { 5, 20, 20, 20, 2, 4, 20, 5, 4, 20 };
		probability[28] = new int[] { 10, 25, 20, 10, 5, 5, 20, 10, 5, 10 };
		probability[29] = new int[] { 10, 20, 25, 10, 5, 2, 20, 15, 3, 10 };

		probability[30] = new int[] { 10, 20, 30, 10, 5, 2, 20, 10, 3, 20 };
		probability[31] = new int[] { 5, 20, 20, 20, 2, 4, 20, 5, 4, 20 };
		random = new Random();
	}

	public static int getHammerType() {
		return HammerType;
	}

	public static void setHammerType(int hammerType) {
		HammerType = hammerType;
	}
}
