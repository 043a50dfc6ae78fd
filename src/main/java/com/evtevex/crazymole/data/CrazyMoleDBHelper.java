/*
 * Owns the game's SQLite database. On first open it creates and seeds four tables: chapters,
 * levels grouped four per chapter, item rows with price, attack, count and in-use columns, and a
 * list of stored promo URLs. The accessor methods then read and update single rows. The level and
 * property accessors keep their handle in the shared db field, while the two promo methods use a
 * local one, and every method closes the database in a finally block before returning. Exceptions
 * are swallowed everywhere, so failures only show up as null, empty, default or partly filled
 * results.
 */
package com.evtevex.crazymole.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtevex.crazymole.Constants;
import com.evtevex.crazymole.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CrazyMoleDBHelper extends SQLiteOpenHelper{
	/**
	 * Kept because onCreate runs later, on the first getReadableDatabase or getWritableDatabase
	 * call when the file does not exist yet, and it needs the context to load the item names from
	 * string resources.
	 */
	private Context context=null;
	/**
	 * Holds the most recently constructed helper, because every constructor chains to the
	 * four-argument one that assigns it; nothing here clears it.
	 */
	public static CrazyMoleDBHelper instance=null;
	public CrazyMoleDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		instance=this;
		this.context=context;
	}
	/**
	 * Reassigned by each level and property accessor and closed in that accessor's finally block,
	 * so between calls it refers to a closed database.
	 */
	private SQLiteDatabase db=null;
	/**
	 * Schema version used only by the two-argument constructor; onUpgrade has an empty body, so
	 * opening with a higher version leaves the existing tables and rows unchanged.
	 */
	private static final int DB_VERSION = 1;
	public CrazyMoleDBHelper(Context context, String name){
		this(context,name,null,DB_VERSION);
		this.context=context;
	}
	public CrazyMoleDBHelper(Context context, String name, int version) {
		this(context, name, null, version);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		// No other method here inserts level or property rows, so the seed rows written below are
		// the full set that the accessors later read and update.
		String sql="create table CRAZYMOLE_BIG_LEVELS("
				+ "ID Integer primary key,"//默认获取ID
				+ "NAME TEXT not null,"
				+ "TYPE Integer not null,"
				+ "CURRENTLEVEL Integer not null,"
				+ "ISLOCKED Integer not null,"
				+ "ISPASSED Integer not null"
		 		+");";
		 db.execSQL(sql);
		 // One row per chapter; CURRENTLEVEL holds the 1-based chapter number, which
		 // getBigLevelById and updateBigLevel use as their lookup key.
		 for(int i=0;i<Constants.TOTAL_BIGLEVELS;i++){
			 ContentValues bigs = new ContentValues();
			 bigs.put("NAME", "Chapter "+(i+1));
			 bigs.put("CURRENTLEVEL", i+1);
			 // Only the first row starts with ISLOCKED 1; every later chapter starts at 0.
			 if(i==0){
				 bigs.put("ISLOCKED", 1);
			 }else{
				 bigs.put("ISLOCKED", 0);
			 }
			 // Index 8, the row named Chapter 9, gets TYPE 0, which keeps it out of getBigLevel's
			 // TYPE = 1 list while getBigLevelById(9) can still find it.
			 if(i==8){
				 bigs.put("TYPE", 0);
			 }else{
				 bigs.put("TYPE", 1);
			 }
			 bigs.put("ISPASSED", 0);
			 db.insert("CRAZYMOLE_BIG_LEVELS", "ID", bigs);
		 }
		 sql="create table CRAZYMOLE_LEVELS("
					+ "ID Integer primary key,"//默认获取ID
					+ "BIGLEVEL Integer not null,"
					+ "CURRENTLEVEL Integer not null,"
					+ "NAME TEXT not null,"
					+ "ISLOCKED Integer not null,"
					+ "ISPASSED Integer not null"
					+");";
		 db.execSQL(sql);
		 // Levels are grouped four per chapter: index i goes to chapter i/4+1, so indices 0 to 3
		 // form chapter 1 and indices 4 to 7 form chapter 2.
		 for(int i=0;i<Constants.TOTAL_LEVELS;i++){
			 ContentValues values = new ContentValues();
			 values.put("BIGLEVEL", i/4+1);
			 // The name is chapter-position with the position in 1..4. For i=5, (i+1)%4 is 2,
			 // giving 2-2. For i=7, (i+1)%4 is 0 and the ternary maps it to 4, giving 2-4.
			 values.put("NAME",(i/4+1) + "-" + (((i+1)%4==0)?4:((i+1)%4)));
			 // A 1-based number across all chapters (i=5 gives 6), and the key that getLevelById
			 // and updateLevel use.
			 values.put("CURRENTLEVEL", (i+1));
			 // As with chapters, only the very first level starts with ISLOCKED 1.
			 if(i==0){
				 values.put("ISLOCKED", 1);
			 }else{
				 values.put("ISLOCKED", 0);
			 }
			 values.put("ISPASSED", 0);
			 db.insert("CRAZYMOLE_LEVELS", "ID", values);
		 }
		 sql="create table CRAZYMOLE_LEVELS_PROPERTY("
				+ "ID Integer primary key,"//默认获取ID
				+ "NAME TEXT not null,"
				+ "PRICE Integer not null,"
				+ "TYPE Integer not null,"
				+ "VISBLE Integer not null,"
				+ "ATTACK Integer not null,"
				+ "COUNT Integer not null,"
				+ "ISUSE Integer not null,"
				+ "STATUS Integer not null"
				+");";
		 db.execSQL(sql);
		 // Property rows get explicit IDs 1 to 13 so that other methods can address each one by a
		 // fixed id.
		 ContentValues pros1 = new ContentValues();
		 pros1.put("ID", 1);
		 pros1.put("NAME", context.getString(R.string.pro1));
		 pros1.put("PRICE", 1000);
		 pros1.put("TYPE", 1);
		 pros1.put("VISBLE", 1);
		 pros1.put("ATTACK", 100);
		 pros1.put("COUNT", 1);
		 // Row 1 is the only seeded row with COUNT 1 and ISUSE 1, so on a fresh database
		 // getDefaultWeapon returns 1.
		 pros1.put("ISUSE", 1);
		 pros1.put("STATUS", 1);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros1);
		 ContentValues pros2 = new ContentValues();
		 pros2.put("ID", 2);
		 pros2.put("NAME", context.getString(R.string.pro2));
		 pros2.put("PRICE", 2000);
		 pros2.put("TYPE", 1);
		 pros2.put("VISBLE", 1);
		 pros2.put("ATTACK", 150);
		 pros2.put("COUNT", 0);
		 pros2.put("ISUSE", 0);
		 pros2.put("STATUS", 1);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros2);
		 ContentValues pros3 = new ContentValues();
		 pros3.put("ID", 3);
		 pros3.put("NAME", context.getString(R.string.pro3));
		 pros3.put("PRICE", 6000);
		 pros3.put("TYPE", 1);
		 pros3.put("VISBLE", 1);
		 pros3.put("ATTACK", 200);
		 pros3.put("COUNT", 0);
		 pros3.put("ISUSE", 0);
		 pros3.put("STATUS", 1);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros3);
		 ContentValues pros4 = new ContentValues();
		 pros4.put("ID", 4);
		 pros4.put("NAME", context.getString(R.string.pro4));
		 pros4.put("PRICE", 10000);
		 pros4.put("TYPE", 1);
		 pros4.put("VISBLE", 1);
		 pros4.put("ATTACK", 250);
		 pros4.put("COUNT", 0);
		 pros4.put("ISUSE", 0);
		 pros4.put("STATUS", 1);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros4);
		 ContentValues pros5 = new ContentValues();
		 pros5.put("ID", 5);
		 pros5.put("NAME", context.getString(R.string.pro5));
		 pros5.put("PRICE", 4000);
		 pros5.put("TYPE", 1);
		 pros5.put("VISBLE", 1);
		 pros5.put("ATTACK", 300);
		 pros5.put("COUNT", 0);
		 pros5.put("ISUSE", 0);
		 // STATUS 0 on rows 5, 6 and 13 keeps them out of getStoreProperties even though their
		 // VISBLE is 1.
		 pros5.put("STATUS", 0);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros5);
		 ContentValues pros6 = new ContentValues();
		 pros6.put("ID", 6);
		 pros6.put("NAME", context.getString(R.string.pro6));
		 pros6.put("PRICE", 5000);
		 pros6.put("TYPE", 1);
		 pros6.put("VISBLE", 1);
		 pros6.put("ATTACK", 400);
		 pros6.put("COUNT", 0);
		 pros6.put("ISUSE", 0);
		 pros6.put("STATUS", 0);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros6);
		 ContentValues pros7 = new ContentValues();
		 pros7.put("ID", 7);
		 pros7.put("NAME", context.getString(R.string.pro7));
		 pros7.put("PRICE", 0);
		 pros7.put("TYPE", 3);
		 // Rows 7 to 10 have TYPE 3, VISBLE 0, and zero price and attack, so getStoreProperties
		 // never returns them.
		 pros7.put("VISBLE", 0);
		 pros7.put("ATTACK", 0);
		 pros7.put("COUNT", 0);
		 pros7.put("ISUSE", 0);
		 pros7.put("STATUS", 0);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros7);
		 ContentValues pros8 = new ContentValues();
		 pros8.put("ID", 8);
		 pros8.put("NAME", context.getString(R.string.pro8));
		 pros8.put("PRICE", 0);
		 pros8.put("TYPE", 3);
		 pros8.put("VISBLE", 0);
		 pros8.put("ATTACK", 0);
		 pros8.put("COUNT", 0);
		 pros8.put("ISUSE", 0);
		 pros8.put("STATUS", 0);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros8);
		 ContentValues pros9 = new ContentValues();
		 pros9.put("ID", 9);
		 pros9.put("NAME", context.getString(R.string.pro9));
		 pros9.put("PRICE", 0);
		 pros9.put("TYPE", 3);
		 pros9.put("VISBLE", 0);
		 pros9.put("ATTACK", 0);
		 pros9.put("COUNT", 0);
		 pros9.put("ISUSE", 0);
		 pros9.put("STATUS", 0);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros9);
		 ContentValues pros10 = new ContentValues();
		 pros10.put("ID", 10);
		 pros10.put("NAME", context.getString(R.string.pro10));
		 pros10.put("PRICE", 0);
		 pros10.put("TYPE", 3);
		 pros10.put("VISBLE", 0);
		 pros10.put("ATTACK", 0);
		 pros10.put("COUNT", 0);
		 pros10.put("ISUSE", 0);
		 pros10.put("STATUS", 0);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros10);
		 ContentValues pros11 = new ContentValues();
		 pros11.put("ID", 11);
		 pros11.put("NAME", context.getString(R.string.pro11));
		 pros11.put("PRICE", 400);
		 // Rows 11 and 12 are TYPE 2 with zero attack. Together with rows 1 to 4, they are the six
		 // rows getStoreProperties returns on a fresh database.
		 pros11.put("TYPE", 2);
		 pros11.put("VISBLE", 1);
		 pros11.put("ATTACK", 0);
		 pros11.put("COUNT", 0);
		 pros11.put("ISUSE", 0);
		 pros11.put("STATUS", 1);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros11);
		 ContentValues pros12 = new ContentValues();
		 pros12.put("ID", 12);
		 pros12.put("NAME", context.getString(R.string.pro12));
		 pros12.put("PRICE", 200);
		 pros12.put("TYPE", 2);
		 pros12.put("VISBLE", 1);
		 pros12.put("ATTACK", 0);
		 pros12.put("COUNT", 0);
		 pros12.put("ISUSE", 0);
		 pros12.put("STATUS", 1);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros12);
		 ContentValues pros13 = new ContentValues();
		 pros13.put("ID", 13);
		 pros13.put("NAME", context.getString(R.string.pro13));
		 pros13.put("PRICE", 100000);
		 pros13.put("TYPE", 1);
		 pros13.put("VISBLE", 1);
		 pros13.put("ATTACK", 500);
		 pros13.put("COUNT", 0);
		 pros13.put("ISUSE", 0);
		 pros13.put("STATUS", 0);
		 db.insert("CRAZYMOLE_LEVELS_PROPERTY", "ID", pros13);
		 
		 //数据推广
		 sql = "create table T_PROMO("
			 		+"id Integer primary key,"
			 		+"promo_url TEXT not null"
			 		+");";
		 // The table has no uniqueness constraint on promo_url, so duplicates are kept out only if
		 // callers check hasPromo before insertPromo.
		 db.execSQL(sql);
		 
		
	}
	

	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){}

	/**
	 * Finds a level by its CURRENTLEVEL number, not by ID, and reads only the first matching row.
	 * If opening or querying throws, level is still null and null comes back. If reading a column
	 * throws, the partly set Level is returned instead.
	 */
	public Level getLevelById(int id){
		Cursor cursor=null;
		Level level=null;
		try{
			db=this.getReadableDatabase();
			// id is an int, so only digits and a sign end up in the concatenated where clause.
			String whereString="CURRENTLEVEL = "+id;
			cursor= db.query("CRAZYMOLE_LEVELS", null, whereString, null, null, null, null);
			// Returns before any Level is created, so null tells the caller nothing matched; the
			// finally block still closes the cursor and the database on this early return.
			if(cursor.getCount()==0){
				return null;
			}
			level=new Level();
			if(cursor.moveToNext()){
				int idCol= cursor.getColumnIndex("ID");
				level.setId(cursor.getInt(idCol));
				int currentLevelCol= cursor.getColumnIndex("CURRENTLEVEL");
				level.setCurrentLevel(cursor.getInt(currentLevelCol));
				int isLockedCol= cursor.getColumnIndex("ISLOCKED");
				level.setIsLocked(cursor.getInt(isLockedCol));
				int IsPassedCol= cursor.getColumnIndex("ISPASSED");
				level.setIsPassed(cursor.getInt(IsPassedCol));
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return level;
	}
	
	/**
	 * Writes the lock and pass flags to the CRAZYMOLE_LEVELS row whose CURRENTLEVEL equals the
	 * Level's own. The Level's id is never used, and CURRENTLEVEL acts as the key while being
	 * rewritten with the same value. If no row matches, nothing changes.
	 */
	public void updateLevel(Level level)
	{
		try{
			db=this.getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("CURRENTLEVEL",level.getCurrentLevel());
			values.put("ISLOCKED",level.getIsLocked());
			values.put("ISPASSED",level.getIsPassed());
			db.update("CRAZYMOLE_LEVELS",values,"CURRENTLEVEL=?",new String[] {level.getCurrentLevel()+""});
		}catch(Exception e){
		}finally{
			if(db!=null)
				db.close();
		}
	}
	
	/**
	 * Returns the TYPE 1 chapters ordered by CURRENTLEVEL, one map per row keyed by column name.
	 * Every value, including the integer columns, is read with getString, so callers get text such
	 * as "1" instead of an Integer. No rows or an error give an empty list.
	 */
	public ArrayList<HashMap> getBigLevel(){
		ArrayList<HashMap> list=new ArrayList<HashMap>();
		Cursor cursor=null;
		try{
			db=this.getReadableDatabase();
			String whereString="TYPE = 1";
			cursor= db.query("CRAZYMOLE_BIG_LEVELS", null, whereString, null, null, null, "CURRENTLEVEL");
			if(cursor.getCount()==0){
				return list;
			}
			while(cursor.moveToNext()){
				HashMap hm = new HashMap();
				int id = cursor.getColumnIndex("ID");
				hm.put("ID", cursor.getString(id));
				int NAME = cursor.getColumnIndex("NAME");
				hm.put("NAME", cursor.getString(NAME));
				int CURRENTLEVEL = cursor.getColumnIndex("CURRENTLEVEL");
				hm.put("CURRENTLEVEL", cursor.getString(CURRENTLEVEL));
				int TYPE = cursor.getColumnIndex("TYPE");
				hm.put("TYPE", cursor.getString(TYPE));
				int ISLOCKED = cursor.getColumnIndex("ISLOCKED");
				hm.put("ISLOCKED", cursor.getString(ISLOCKED));
				int ISPASSED = cursor.getColumnIndex("ISPASSED");
				hm.put("ISPASSED", cursor.getString(ISPASSED));
				list.add(hm);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return list;
	}
	
	/**
	 * Same lookup as getLevelById but on the chapters table. NAME and TYPE are not copied into the
	 * Level.
	 */
	public Level getBigLevelById(int id){
		Cursor cursor=null;
		Level level=null;
		try{
			db=this.getReadableDatabase();
			String whereString="CURRENTLEVEL = "+id;
			cursor= db.query("CRAZYMOLE_BIG_LEVELS", null, whereString, null, null, null, null);
			if(cursor.getCount()==0){
				return null;
			}
			level=new Level();
			if(cursor.moveToNext()){
				int idCol= cursor.getColumnIndex("ID");
				level.setId(cursor.getInt(idCol));
				int currentLevelCol= cursor.getColumnIndex("CURRENTLEVEL");
				level.setCurrentLevel(cursor.getInt(currentLevelCol));
				int isLockedCol= cursor.getColumnIndex("ISLOCKED");
				level.setIsLocked(cursor.getInt(isLockedCol));
				int IsPassedCol= cursor.getColumnIndex("ISPASSED");
				level.setIsPassed(cursor.getInt(IsPassedCol));
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return level;
	}
	
	/**
	 * Same as updateLevel but on the chapters table, keyed by the chapter number held in
	 * CURRENTLEVEL.
	 */
	public void updateBigLevel(Level level)
	{
		try{
			db=this.getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("CURRENTLEVEL",level.getCurrentLevel());
			values.put("ISLOCKED",level.getIsLocked());
			values.put("ISPASSED",level.getIsPassed());
			db.update("CRAZYMOLE_BIG_LEVELS",values,"CURRENTLEVEL=?",new String[] {level.getCurrentLevel()+""});
		}catch(Exception e){
		}finally{
			if(db!=null)
				db.close();
		}
	}
	
	/**
	 * Returns the levels of one chapter in CURRENTLEVEL order; with the seeded data, chapter 2
	 * gives CURRENTLEVEL 5 to 8. If an error occurs partway through, the list keeps the rows
	 * already read.
	 */
	public ArrayList<Level> getLevelsFromDB(int thisBigLevel) {
		Cursor cursor=null;
		ArrayList<Level> lists= new  ArrayList<Level>();
		try{
			db=this.getReadableDatabase();
			String whereString="BIGLEVEL = "+thisBigLevel;
			cursor= db.query("CRAZYMOLE_LEVELS", null, whereString, null, null, null, "CURRENTLEVEL");
			if(cursor.getCount()==0){
				return lists;
			}
			while(cursor.moveToNext()){
				Level level=new Level();
				int id = cursor.getColumnIndex("ID");
				level.setId(cursor.getInt(id));
				int currentLevel = cursor.getColumnIndex("CURRENTLEVEL");
				level.setCurrentLevel(cursor.getInt(currentLevel));
				int locked = cursor.getColumnIndex("ISLOCKED");
				level.setIsLocked(cursor.getInt(locked));
				int passed = cursor.getColumnIndex("ISPASSED");
				level.setIsPassed(cursor.getInt(passed));
				// Each row is passed to Level.print before it is added to the list.
				level.print();
				lists.add(level);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return lists;
	}
	
	/**
	 * Returns the rows with both VISBLE = 1 and STATUS = 1, with all nine columns copied into a
	 * Property. The query has no ORDER BY, so the row order is whatever SQLite produces.
	 */
	public ArrayList<Property> getStoreProperties() {
		Cursor cursor=null;
		ArrayList<Property> lists= new  ArrayList<Property>();
		try{
			db=this.getReadableDatabase();
			String whereString="VISBLE = 1 and STATUS = 1";
			cursor= db.query("CRAZYMOLE_LEVELS_PROPERTY", null, whereString, null, null, null, null);
			if(cursor.getCount()==0){
				return lists;
			}
			while(cursor.moveToNext()){
				Property property=new Property();
				int id = cursor.getColumnIndex("ID");
				property.setId(cursor.getInt(id));
				int name = cursor.getColumnIndex("NAME");
				property.setName(cursor.getString(name));
				int type = cursor.getColumnIndex("TYPE");
				property.setType(cursor.getInt(type));
				int price = cursor.getColumnIndex("PRICE");
				property.setPrice(cursor.getInt(price));
				int visble = cursor.getColumnIndex("VISBLE");
				property.setVisble(cursor.getInt(visble));
				int attack = cursor.getColumnIndex("ATTACK");
				property.setAttack(cursor.getInt(attack));
				int count = cursor.getColumnIndex("COUNT");
				property.setCount(cursor.getInt(count));
				int use = cursor.getColumnIndex("ISUSE");
				property.setUse(cursor.getInt(use));
				int status = cursor.getColumnIndex("STATUS");
				property.setStatus(cursor.getInt(status));
				lists.add(property);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return lists;
	}
	
	public Property getPropertyById(int id){
		Cursor cursor=null;
		// Created before the query, unlike the Level lookups. An exception therefore returns an
		// empty or partly filled Property, and null comes back only when a successful query finds
		// no row.
		Property property= new Property();
		try{
			db=this.getReadableDatabase();
			String whereString="ID = "+id;
			cursor= db.query("CRAZYMOLE_LEVELS_PROPERTY", null, whereString, null, null, null, null);
			if(cursor.getCount()==0){
				return null;
			}
			if(cursor.moveToNext()){
				int key = cursor.getColumnIndex("ID");
				property.setId(cursor.getInt(key));
				int name = cursor.getColumnIndex("NAME");
				property.setName(cursor.getString(name));
				int type = cursor.getColumnIndex("TYPE");
				property.setType(cursor.getInt(type));
				int price = cursor.getColumnIndex("PRICE");
				property.setPrice(cursor.getInt(price));
				int visble = cursor.getColumnIndex("VISBLE");
				property.setVisble(cursor.getInt(visble));
				int attack = cursor.getColumnIndex("ATTACK");
				property.setAttack(cursor.getInt(attack));
				int count = cursor.getColumnIndex("COUNT");
				property.setCount(cursor.getInt(count));
				int use = cursor.getColumnIndex("ISUSE");
				property.setUse(cursor.getInt(use));
				int status = cursor.getColumnIndex("STATUS");
				property.setStatus(cursor.getInt(status));
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return property;
	}
	
	
	/**
	 * Sets both COUNT and ISUSE to count, so 1 marks the row as in use and 0 clears it. Any other
	 * count is also stored in ISUSE, and getDefaultWeapon only matches ISUSE = 1.
	 */
	public void updateProperty(int id,int count)
	{
		try{
			db=this.getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("COUNT",count);
			values.put("ISUSE",count);
			db.update("CRAZYMOLE_LEVELS_PROPERTY",values,"ID=?",new String[] {id+""});
		}catch(Exception e){
		}finally{
			if(db!=null)
				db.close();
		}
	}
	
	/**
	 * Changes COUNT alone and leaves ISUSE as it was, unlike updateProperty.
	 */
	public void updateProps(int id,int count)
	{
		try{
			db=this.getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("COUNT",count);
			db.update("CRAZYMOLE_LEVELS_PROPERTY",values,"ID=?",new String[] {id+""});
		}catch(Exception e){
		}finally{
			if(db!=null)
				db.close();
		}
	}
	
	/**
	 * Clears ISUSE on oldWeapon and then sets it on newWeapon, as two separate updates with no
	 * transaction. Because the set comes second, equal ids leave the row at 1. If the second
	 * update throws, no row is left at 1 and getDefaultWeapon falls back to 1.
	 */
	public void updateWeapon(int oldWeapon,int newWeapon){
		try{
			db=this.getWritableDatabase();
			ContentValues oldv=new ContentValues();
			oldv.put("ISUSE",0);
			db.update("CRAZYMOLE_LEVELS_PROPERTY",oldv,"ID=?",new String[] {oldWeapon+""});
			ContentValues newv=new ContentValues();
			newv.put("ISUSE",1);
			db.update("CRAZYMOLE_LEVELS_PROPERTY",newv,"ID=?",new String[] {newWeapon+""});
		}catch(Exception e){
		}finally{
			if(db!=null)
				db.close();
		}
	}
	
	/**
	 * Returns the ID of the first row with ISUSE = 1. It returns 1 when nothing matches or when an
	 * error occurs before a row is read. The query has no ordering, so if several rows match,
	 * which one comes first is not fixed.
	 */
	public int getDefaultWeapon() {
		Cursor cursor=null;
		int  id=1;
		try{
			db=this.getReadableDatabase();
			String whereString="ISUSE = 1";
			cursor= db.query("CRAZYMOLE_LEVELS_PROPERTY", null, whereString, null, null, null, null);
			if(cursor.getCount()==0){
				return 1;
			}
			if(cursor.moveToNext()){
				int index = cursor.getColumnIndex("ID");
				id=cursor.getInt(index);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return id;
	}
	
	//保存推广数据 表T_PROMO
	public void insertPromo(String url) {
		// Each call adds one row, so inserting the same URL twice stores it twice.
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("promo_url", url);
			db.insert("T_PROMO", null, values);
		}catch(Exception e) {
			
		}finally {
			if(db != null) {
				db.close();
			}
		}
	}

	//检查 本次广告数据是否已经存在
	public boolean hasPromo(String url) {
		// True when at least one row has exactly this promo_url, and false on any exception. The
		// url is a bound argument, so its characters are never parsed as SQL.
		SQLiteDatabase db = this.getReadableDatabase();
		String where = "promo_url=?";
		boolean flag = false;
		try {
			Cursor cursor = db.query("T_PROMO", null, where, new String[] {url}, null, null, null);
			flag = cursor.moveToNext();
			cursor.close();
		}catch(Exception e) {
			
		}finally {
			if(db != null) {
				db.close();
			}
		}
		return flag;
	}
	
}
