/*
 * Shared fixtures for the lesson tests: openLesson copies the wwe111 sample from stubs/content
 * into the shadow external storage, opens NavigationMenu3 on Unit 1 Lesson 1 and clicks the row
 * with the wanted name, then returns the activity that click started. idleUntil and
 * drainAsyncTasks wait on work done off the main thread by idling the main looper in a polling
 * loop.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.privevo.worldwideenglishpro.listactivity.NavigationMenu3;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoNavigationMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Puts the sample module wwe111 on the device and opens one of its lessons from NavigationMenu3. */
class SampleModule {

	static <T extends Activity> T openLesson(String item, Class<T> lesson) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A relative path, resolved against the working directory of the test run.
		Path from = Paths.get("stubs/content/wwe111");
		Path to = new File(Environment.getExternalStorageDirectory(), "ames/wwe111").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(p)) {
					// Resolving the relative part keeps the subfolders, such as Video or Speaking,
					// under the target folder.
					Path target = to.resolve(from.relativize(p).toString());
					Files.createDirectories(target.getParent());
					// Replacing existing files gives each call fresh copies, even after a test has
					// rewritten one.
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationMenu3.class)
				.putExtra("id", "wwe111").putExtra("level", "0").putExtra("item", "Unit 1 Lesson 1")
				.putExtra("extra", "level1.xml");
		NavigationMenu3 menu3 = NavigationTest.loaded(Robolectric.buildActivity(NavigationMenu3.class, intent).setup().get());
		for (int i = 0; i < menu3.getListAdapter().getCount(); i++) {
			// The first row whose item name equals the argument exactly is clicked.
			if (((ViewInfoNavigationMenu) menu3.getListAdapter().getItem(i)).getItemName().equals(item)) {
				NavigationTest.click(menu3, i);
				return NavigationTest.follow(menu3, lesson);
			}
		}
		fail("no lesson " + item);
		// fail always throws; the return only satisfies the compiler.
		return null;
	}

	/** Idles the main looper while the background thread works, until done holds. */
	static void idleUntil(BooleanSupplier done) {
		// At most 3000 rounds with a 10 ms park each, about 30 s, between the idles that run
		// results the background threads posted.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10000000L);
		}
		// A last idle runs anything posted since the final check before the condition is asserted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until the tasks queued on AsyncTask's serial executor have run, so none outlives the test. */
	static void drainAsyncTasks() throws InterruptedException {
		final boolean[] done = { false };
		// An empty task queued behind any others; it is done when its onPostExecute has run on the
		// main looper.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				done[0] = true;
			}
		}.execute();
		idleUntil(() -> done[0]);
	}
}
