/*
 * Checks CrazyMoleDBHelper's seeded tables and updates: store items, the hammer in use, prop
 * counts, chapters and levels, and stored promotion addresses. Each test method gets a new test
 * instance and so its own helper, and each reads back through the helper what it just wrote.
 */
package com.evtevex.crazymole.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrazyMoleDBHelperTest {

	/**
	 * The helper is built on the Robolectric application with the database name the app uses.
	 */
	private final CrazyMoleDBHelper db = new CrazyMoleDBHelper(RuntimeEnvironment.getApplication(), "CRAZYMOLE_DB");

	@Test
	public void theStoreListsFourHammersAndTwoPropsWithTheWoodenHammerInUse() {
		ArrayList<Property> store = db.getStoreProperties();
		int[] ids = new int[store.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = store.get(i).getId();
		}
		// Hammers are ids 1 to 4 and props 11 and 12. The list comes back in that order, so get(4)
		// is prop 11.
		assertEquals("[1, 2, 3, 4, 11, 12]", java.util.Arrays.toString(ids));
		assertEquals(1, store.get(0).getCount());
		assertEquals(1, store.get(0).getUse());
		assertEquals(2000, store.get(1).getPrice());
		assertEquals(2, store.get(4).getType());
		assertEquals(1, db.getDefaultWeapon());
		// An unknown id yields null rather than an empty Property.
		assertNull(db.getPropertyById(99));
	}

	@Test
	public void weaponAndPropUpdatesMoveTheHammerInUseAndSetCounts() {
		db.updateProperty(3, 1);
		// updateWeapon(old, new) moves the in-use mark from hammer 1 to 3. The old hammer keeps
		// its count of 1.
		db.updateWeapon(1, 3);
		assertEquals(3, db.getDefaultWeapon());
		assertEquals(0, db.getPropertyById(1).getUse());
		assertEquals(1, db.getPropertyById(1).getCount());

		db.updateProps(12, 5);
		assertEquals(5, db.getPropertyById(12).getCount());
		assertEquals(0, db.getPropertyById(12).getUse());
		// updateProperty on a prop only sets its count. The hammer in use stays 3.
		db.updateProperty(11, 2);
		assertEquals(2, db.getPropertyById(11).getCount());
		assertEquals(3, db.getDefaultWeapon());
	}

	@Test
	public void chaptersAndLevelsStartWithOnlyTheFirstUnlocked() {
		ArrayList<HashMap> chapters = db.getBigLevel();
		assertEquals(8, chapters.size());
		// ISLOCKED comes back as a String: "1" for the first chapter and "0" for the rest.
		assertEquals("1", chapters.get(0).get("ISLOCKED"));
		assertEquals("0", chapters.get(1).get("ISLOCKED"));
		assertEquals("Chapter 8", chapters.get(7).get("NAME"));

		Level second = db.getBigLevelById(2);
		second.setIsLocked(1);
		db.updateBigLevel(second);
		assertEquals(1, db.getBigLevelById(2).getIsLocked());
		// Saving a chapter with a new lock value leaves its passed flag at 0.
		assertEquals(0, db.getBigLevelById(2).getIsPassed());

		ArrayList<Level> levels = db.getLevelsFromDB(2);
		assertEquals(4, levels.size());
		// Chapter 2 holds 4 levels starting at level 5. With 8 chapters that matches level 33
		// being absent.
		assertEquals(5, levels.get(0).getCurrentLevel());
		assertEquals(1, db.getLevelById(1).getIsLocked());
		Level fifth = db.getLevelById(5);
		fifth.setIsPassed(1);
		db.updateLevel(fifth);
		assertEquals(1, db.getLevelById(5).getIsPassed());
		assertNull(db.getLevelById(33));
	}

	@Test
	public void aStoredPromotionIsKnownByItsDownloadAddress() {
		// hasPromo matches the whole address, so a different file on the same host is not found.
		assertFalse(db.hasPromo("http://server.example/game.apk"));
		db.insertPromo("http://server.example/game.apk");
		assertTrue(db.hasPromo("http://server.example/game.apk"));
		assertFalse(db.hasPromo("http://server.example/other.apk"));
	}
}
