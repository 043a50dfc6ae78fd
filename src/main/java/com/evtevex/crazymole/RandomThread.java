/*
 * Keeps a shared static pool of random integers 0 to 99, which run fills to 200. getRandomHoleNum
 * takes and removes the first entry and maps it to 0..8. getRandomTime reads that same entry
 * without removing it and scales it into a range.
 */
package com.evtevex.crazymole;

import java.util.ArrayList;
import java.util.Random;

public class RandomThread extends Thread {
	
	private static int randomMax = 200;//随机数池容量
	
	private static int randomMin = 100;//随机数池下限 达到后补充
	
	static ArrayList<Integer> random= new ArrayList<Integer>(randomMax);//随机数池
	int count = 15;
	
	@Override
	public void run() {
		makeRandom();
	}
	
	public void makeRandom() {
		Random r = new Random();
		while (random.size() < randomMax) {
			int i = r.nextInt(100);
			random.add(i);
		}
	}
	
	public int getRandomTime(int min, int max) {
		
		if (random.size() == 0) {
			System.out.println("Random Null");
		}
		int result = random.get(0);
		check();//检测数量
		return min + (max-min)*result/100;
	}
	
	public int getRandomHoleNum() {
		if (random.size() == 0) {
			System.out.println("Random Null");
		}
		int result = random.get(0);
		random.remove(0);
		check();
		return result%9;
	}
	
	public void check() {
		// Refills only when the size is exactly 100, which getRandomHoleNum reaches by removing
		// one entry at a time.
		if (random.size() == randomMin) {
			makeRandom();
		}
	}
	
	public static int getRandomType (final Integer[] type) {
		// 只有一种类型时直接取第一个
		int index = 0;
		Random generator = new Random();
		int intSize = type.length;
		if ((intSize-1)!=0){index = generator.nextInt(intSize);}
		return (type[index]);
	}
	
}
