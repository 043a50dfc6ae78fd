/*
 * Holds one store item as a plain mutable bean whose setters store what they get without checks;
 * the getters expose id, type, price, count, use and the drawn position, while name, visble,
 * attack and status can only be set.
 */
package com.evtevex.crazymole.data;

/**
 * One row of CRAZYMOLE_LEVELS_PROPERTY: a hammer (type 1) or a prop (type 2) of the store, with
 * the place where StoreView last drew it.
 */
public class Property {
	private int id;
	private String name;
	private int type;
	private int price;
	private int visble;
	private int attack;
	private int count;
	private int use;
	private int status;
	/**
	 * The x and y coordinates default to 0 until set, so an item that has not been drawn yet reads
	 * as placed at the origin.
	 */
	private float x;
	private float y;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setVisble(int visble) {
		this.visble = visble;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getUse() {
		return use;
	}

	public void setUse(int use) {
		this.use = use;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
