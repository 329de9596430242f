/*
 * Robolectric tests that drive module downloads end to end against a local ContentServer, whose
 * address setUp writes into the ftpHost and ftpPort settings. download() follows the app's path:
 * it taps a module row in NavigationMenu2, binds and starts DownloadService by hand, and waits
 * until no download is current. The tests then check the files unpacked under external storage,
 * the single notification and the module's menu2 state. Others check failure when the server lacks
 * a module or its data.zip, the lesson list and completion count of an installed module, and that
 * DownloadFTP.unzipDelete refuses an entry whose path leaves the module folder.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.ftp.DownloadFTP;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu1;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu2;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu3;
import com.privevo.worldwideenglishpro.listactivity.VideoTranscript;
import com.privevo.worldwideenglishpro.service.DownloadService;
import com.privevo.worldwideenglishpro.stubs.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/** J7 download a module from the content server through DownloadService, J8 its lesson list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Also the row order of the lesson list: row 0 opens Video.
	 */
	private static final String[] LESSONS = {"Video", "Audio", "Flashcards", "Text Select", "Slide Ball", "Speaking"};
	private ContentServer mServer;
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		mServer = ContentServer.start();
		mApp = RuntimeEnvironment.getApplication();
		ApplicationData.setAppDataString("ftpHost", "127.0.0.1");
		// The server's own port, so every download in these tests reaches it.
		ApplicationData.setAppDataInt("ftpPort", mServer.getPort());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NavigationMenuUtils.addOnlineAvailable("demo");
	}

	@After
	public void tearDown() {
		mServer.stop();
		// Online availability is static state in NavigationMenuUtils and would otherwise leak into
		// the next test.
		NavigationMenuUtils.clearOnlineAvailableItems();
	}

	@Test
	public void tappedModuleIsDownloadedAndUnpacked() throws Exception {
		download(0, "wwe111");
		File dir = new File(Environment.getExternalStorageDirectory(), "ames/wwe111");
		assertTrue(new File(dir, "module.xml").isFile());
		for (String lesson : LESSONS) {
			assertTrue(lesson, new File(dir, lesson).isDirectory());
		}
		// The banner must match the file in stubs/content byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/content/wwe111/menu3_banner.png")),
				Files.readAllBytes(new File(dir, "menu3_banner.png").toPath()));
		// The archive is deleted once unpacked, leaving only its contents.
		assertFalse(new File(dir, "data.zip").exists());
		// The ticker names the module by its title, not its id.
		assertEquals(mApp.getString(R.string.menu2_download_success_module, "Unit 1 Lesson 1"), onlyNotification().tickerText);
		assertEquals(103, NavigationMenuUtils.getMenu2State("wwe111"));
	}

	@Test
	public void moduleTheServerLacksFailsAndIsReadyAgain() throws Exception {
		// Row 0 of level 1 is wwe212, which the server lacks; the failure is reported in the one
		// notification.
		download(1, "wwe212");
		assertEquals(mApp.getString(R.string.menu2_download_failed_module, "Unit 1 Lesson 2"), onlyNotification().tickerText);
		assertEquals(1, NavigationMenuUtils.getMenu2State("wwe212"));
	}

	@Test
	public void moduleWithoutItsDataFailsAndIsReadyAgain() throws Exception {
		// Every other file of the module stays on the server; missing only its data must still
		// fail the whole download.
		mServer.remove("wwe111", "data.zip");
		download(0, "wwe111");
		assertEquals(mApp.getString(R.string.menu2_download_failed_module, "Unit 1 Lesson 1"), onlyNotification().tickerText);
		assertEquals(1, NavigationMenuUtils.getMenu2State("wwe111"));
	}

	@Test
	public void lessonTappedIsCountedOnceInTheModuleRow() throws Exception {
		Path src = Paths.get("stubs/content/wwe111");
		Path dest = new File(Environment.getExternalStorageDirectory(), "ames/wwe111").toPath();
		Files.createDirectories(dest.getParent());
		// Files.walk lists a folder before its contents, and copying a folder creates it empty, so
		// each folder exists before its files are copied in.
		try (Stream<Path> files = Files.walk(src)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, dest.resolve(src.relativize(file).toString()));
			}
		}
		// With the files present and the state set as after a download, tapping the row opens the
		// lesson list instead of queueing a download.
		NavigationMenuUtils.setMenu2State("wwe111", 103);
		NavigationMenu2 modules = openModules(0);
		NavigationTest.click(modules, 0);
		NavigationMenu3 lessons = NavigationTest.loaded(NavigationTest.follow(modules, NavigationMenu3.class));
		assertEquals(LESSONS.length, lessons.getListAdapter().getCount());
		TextView title = (TextView) lessons.findViewById(R.id.tvTitle);
		assertEquals("Unit 1 Lesson 1", title.getText().toString());
		assertEquals(480, ((BitmapDrawable) title.getBackground()).getBitmap().getWidth());

		NavigationTest.click(lessons, 0);
		Intent video = shadowOf(lessons).getNextStartedActivity();
		assertEquals(VideoTranscript.class.getName(), video.getComponent().getClassName());
		assertEquals("Video", video.getStringExtra("item"));
		// Row 0 again and then row 1: the repeat must not be counted, so completion ends at 2.
		NavigationTest.click(lessons, 0);
		NavigationTest.click(lessons, 1);
		assertEquals(2, ApplicationData.getAppDataInt("wwe111completion"));

		lessons.onBackPressed();
		NavigationMenu2 back = NavigationTest.loaded(NavigationTest.follow(lessons, NavigationMenu2.class));
		View row = back.getListAdapter().getView(0, null, back.getListView());
		// 2 of the 6 lessons shows as 33% in the module row.
		assertEquals("33%", ((TextView) row.findViewById(R.id.tvCompletion)).getText().toString());
	}

	@Test
	public void unpackingRefusesAnEntryOutsideTheModule() throws Exception {
		File zip = new File(Environment.getExternalStorageDirectory(), "ames/wwe111/data.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// This name resolves to ames/escaped.txt, one level above the module folder.
			out.putNextEntry(new ZipEntry("../escaped.txt"));
			out.write(1);
		}
		// Refused as a whole: false is returned and nothing is written outside the module.
		assertFalse(DownloadFTP.unzipDelete(zip, "wwe111"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ames/escaped.txt").exists());
	}

	/**
	 * As the app does it: tapping a module that is available but not on the device queues its
	 * download, without opening its lesson list, and starts and binds DownloadService.
	 */
	private void download(int level, String id) throws Exception {
		NavigationMenu2 modules = openModules(level);
		Intent serviceIntent = new Intent(mApp, DownloadService.class);
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, serviceIntent).create();
		// Robolectric does not bind services by itself, so the intent is mapped to the service's
		// own binder for the menu's bindService call.
		shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
				new ComponentName(mApp, DownloadService.class), service.get().onBind(serviceIntent));
		NavigationTest.click(modules, 0);
		// No activity starts: the tap only queues the download and requests the service.
		assertNull(shadowOf(modules).getNextStartedActivity());
		assertEquals(serviceIntent.getComponent(), shadowOf(mApp).getNextStartedService().getComponent());
		assertEquals(2, NavigationMenuUtils.getMenu2State(id));

		// Robolectric only records startService, so onStartCommand is run here; the download then
		// runs until no current download remains.
		service.startCommand(0, 1);
		SampleModule.idleUntil(() -> NavigationMenuUtils.getCurrentDownload() == null);
	}

	private Notification onlyNotification() {
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		// Exactly one notification must exist; the download's result is read from its ticker text.
		assertEquals(1, all.size());
		return all.get(0);
	}

	private static NavigationMenu2 openModules(int level) throws Exception {
		// The row index picks the level; the second menu is the activity that tap starts.
		NavigationMenu1 top = NavigationTest.loaded(Robolectric.buildActivity(NavigationMenu1.class).setup().get());
		NavigationTest.click(top, level);
		return NavigationTest.loaded(NavigationTest.follow(top, NavigationMenu2.class));
	}
}
