package com.evtevex.crazymole;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start, not a test: runs Crazy Mole in Robolectric past its logo and writes a screenshot of
 * its window to target/screenshot.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		CrazyMole app = Host.launch().get();
		Bitmap screen = Host.frame(app.getWindow().getDecorView());
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			// PNG is lossless, so the quality of 100 is ignored. The file is overwritten on every
			// run.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
