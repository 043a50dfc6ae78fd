/*
 * Holds one level's record as plain int fields: a row id, the level number, and locked and passed
 * flags, plus named constants for those flag values.
 */
package com.evtevex.crazymole.data;

public class Level {
	private int id;
	private int currentLevel;
	private int isLocked;
	private int isPassed;

	/**
	 * Flags are stored as ints, 1 or 0; unlocked and passed share the value 1, so only the field a
	 * constant is used with tells the two meanings apart.
	 */
	public static final int STATE_UNLOCKED = 1;
	public static final int STATE_LOCKED = 0;
	public static final int STATE_PASSED = 1;
	public static final int STATE_UNPASSED = 0;
	
	public static final int LEVEL_VISBLE = 1;
	public static final int LEVEL_INVISBLE = 0;

	public Level(){

	}

	/**
	 * The id is not touched here and stays 0 until setId is called.
	 */
	public Level(int curLevel,int stars, int isLocked, int isPassed){
		setCurrentLevel(curLevel);
		setIsLocked(isLocked);
		setIsPassed(isPassed);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}


	public int getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(int isLocked) {
		this.isLocked = isLocked;
	}

	public int getIsPassed() {
		return isPassed;
	}

	public void setIsPassed(int isPassed) {
		this.isPassed = isPassed;
	}

	public void print(){

	}


}
