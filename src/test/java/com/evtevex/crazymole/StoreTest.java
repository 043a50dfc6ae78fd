/*
 * Exercises the store drawn by StoreView through taps at fixed screen points. storeWithGold
 * commits a gold amount to CrazyMole_Setting before launch, opens the store from the menu and
 * draws shopView once. tapItem then taps an item and returns whatever dialog is latest. The tests
 * compare gold in Constants.money and in preferences with the weapon and prop rows of
 * CrazyMoleDBHelper after each "yes".
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import com.evtevex.crazymole.data.CrazyMoleDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	// where StoreView draws the first row's items on the 800 x 480 screen: wood, stone, iron,
	// wolf-tooth hammer, first-aid box
	private static final int[] ITEM_X = { 170, 260, 350, 440, 530 };
	private static final int ITEM_Y = 150;

	/**
	 * Gold must be committed before Host.launch(), because the launched app reads the amount then.
	 */
	private static CrazyMole storeWithGold(int money) {
		RuntimeEnvironment.getApplication().getSharedPreferences("CrazyMole_Setting", 0).edit()
				.putInt("money", money).commit();
		CrazyMole app = Host.launch().get();
		app.findViewById(R.id.menu_endless).performClick();
		Host.frame(app.shopView);
		return app;
	}

	private static Dialog tapItem(CrazyMole app, int item) {
		// The tap runs on shopView directly, so coordinates are in the store view's own pixels.
		Host.tap(app.shopView, ITEM_X[item], ITEM_Y);
		// If the tap opened no dialog, this returns the previous one. Test two relies on that to
		// prove no dialog appeared.
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_score)).getText().toString();
	}

	@Test
	public void buyingAndSelectingHammersIsSavedAndTheNextGameUsesTheChosenOne() {
		// Worked case: 2500 gold minus the stone hammer's 2000 leaves 500. Buying also makes it
		// the default weapon, id 2.
		CrazyMole app = storeWithGold(2500);
		tapItem(app, 1).findViewById(R.id.pop_yes).performClick(); // buy the stone hammer
		assertEquals(500, Constants.money);
		assertEquals(500, app.getSharedPreferences("CrazyMole_Setting", 0).getInt("money", 0));
		CrazyMoleDBHelper db = CrazyMoleDBHelper.instance;
		assertEquals(1, db.getPropertyById(2).getCount());
		assertEquals(2, db.getDefaultWeapon());

		tapItem(app, 0).findViewById(R.id.pop_yes).performClick(); // select the wooden one again
		assertEquals(1, db.getDefaultWeapon());
		assertEquals(0, db.getPropertyById(2).getUse());
		// Reselecting an owned hammer costs nothing, so gold stays at 500.
		tapItem(app, 1).findViewById(R.id.pop_yes).performClick();
		assertEquals(500, Constants.money);

		GameView game = Games.go(app);
		assertEquals(Hammer.HAMMER_SHICHUI_ATK, game.hammer.ATK);
		// The started game is paused so its loop does not keep running after the assertions.
		game.pause();
	}

	@Test
	public void buyDialogOffersSelectionPurchaseOrNothingAndPropsAddUp() {
		// Worked case: 2400 is below the iron hammer's price, so "yes" there changes nothing. The
		// stone hammer takes 2000, leaving 400, and the first-aid box then takes it to 0.
		CrazyMole app = storeWithGold(2400);
		Dialog dialog = tapItem(app, 2);
		assertEquals(app.getString(R.string.store_dialog_canotbuy), text(dialog));
		dialog.findViewById(R.id.pop_yes).performClick();
		assertEquals(2400, Constants.money);
		assertEquals(0, CrazyMoleDBHelper.instance.getPropertyById(3).getCount());

		dialog = tapItem(app, 1);
		assertEquals(app.getString(R.string.store_dialog_buy), text(dialog));
		dialog.findViewById(R.id.pop_yes).performClick();
		Dialog inUse = ShadowDialog.getLatestDialog();
		tapItem(app, 1); // the hammer in use opens no dialog
		assertEquals(inUse, ShadowDialog.getLatestDialog());
		assertEquals(app.getString(R.string.store_dialog_select), text(tapItem(app, 0)));

		tapItem(app, 4).findViewById(R.id.pop_yes).performClick();
		assertEquals(0, Constants.money);
		assertEquals(1, Constants.PROPS_FIRSTAIDBOX_COUNT);
		assertEquals(1, CrazyMoleDBHelper.instance.getPropertyById(11).getCount());
		// With 0 gold the first-aid box dialog switches back to the cannot-buy text.
		assertEquals(app.getString(R.string.store_dialog_canotbuy), text(tapItem(app, 4)));
	}

	@Test
	public void backLeavesTheStoreForTheMainMenuInEndlessMode() {
		CrazyMole app = storeWithGold(0);
		// Tapping near the bottom-left corner of the store acts as back.
		Host.tap(app.shopView, 50, 450);
		assertNotNull(app.findViewById(R.id.menu_endless));
	}
}
