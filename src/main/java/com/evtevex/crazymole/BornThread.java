/*
 * Thread base whose stop, spawn and pause hooks do nothing unless overridden.
 */
package com.evtevex.crazymole;

public abstract class BornThread extends Thread {

	public void setThreadOver() {
	}

	public void bornMole() {
	}

	public void setPause(boolean flag) {
	}
}
