/*
 * Starts both local servers and points the app's settings at them before any activity is built,
 * because their ports are only known once they have started. It then builds the top menu under
 * Robolectric, prints its title and rows, and draws its window into a PNG. The finally block stops
 * the servers however the screen part ends.
 */
package com.privevo.worldwideenglishpro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu1;
import com.privevo.worldwideenglishpro.stubs.ContentServer;
import com.privevo.worldwideenglishpro.stubs.SignInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start under Robolectric (README): boots AmesVVApplication and the launcher activity from
 * the manifest, mounts external storage, points the app's settings at the stand-ins in stubs/, prints
 * the top menu and writes target/start-screen.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Set before the activity is built, so the app finds external storage mounted from its
		// first look.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentServer contentServer = ContentServer.start();
		SignInServer signInServer = SignInServer.start();
		ApplicationData.setAppDataString("ftpHost", "127.0.0.1");
		ApplicationData.setAppDataInt("ftpPort", contentServer.getPort());
		ApplicationData.setAppDataString("webServiceUrl", signInServer.getUrl());
		try {
			// setup() takes the activity through create, start and resume before
			// NavigationTest.loaded gets it.
			NavigationMenu1 menu1 = NavigationTest.loaded(Robolectric.buildActivity(NavigationMenu1.class).setup().get());
			System.out.println("== " + menu1.getTitle() + " ==");
			ListView list = menu1.getListView();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// A null convertView makes the adapter build a fresh row for each position.
				View row = list.getAdapter().getView(i, null, list);
				System.out.println("  " + ((TextView) row.findViewById(R.id.tvItem)).getText());
			}
			View decor = menu1.getWindow().getDecorView();
			// Measuring and laying out with EXACTLY holds the decor view at 480 by 800, the same
			// size as the bitmap below, so the drawing covers the whole image.
			int width = 480, height = 800;
			decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, width, height);
			// Runs any tasks waiting on the main looper so that they take effect before the frame
			// is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			// ARGB_8888 takes four bytes a pixel, here 480 × 800 × 4 = 1,536,000 bytes; the native
			// graphics mode makes the canvas draw real pixels into it.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// The path is relative to the working directory, and FileOutputStream fails if the
			// target folder does not exist.
			File png = new File("target/start-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			signInServer.stop();
			contentServer.stop();
		}
	}
}
