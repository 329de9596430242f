/*
 * Walks the menu screens: the top-level list, the module list and back, the lesson list, the help
 * page, and leaving the app from the top menu. It also holds helpers reused by the other test
 * classes. loaded waits for the background loader to set a list adapter; follow checks the intent
 * an activity started and builds the target activity from it; row and click read and click list
 * rows through the adapter. Tests that depend on module ownership first reset the static
 * NavigationMenuUtils state.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.activity.Help;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu1;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu2;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu3;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** J1 top menu, J2 module list and back, J4 help, J17 leaving from the top menu. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/** Idles the main looper until the AsyncTask loader has filled the list. */
	static <T extends ListActivity> T loaded(T activity) {
		// Fails with a timeout from idleUntil if the adapter never appears.
		SampleModule.idleUntil(() -> activity.getListAdapter() != null);
		return activity;
	}

	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Robolectric records started intents without launching them; with none recorded this is
		// null and the next line throws instead of asserting.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// Building from the recorded intent delivers its extras to the new activity.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
	}

	static TextView row(ListActivity activity, int position) {
		ListView list = activity.getListView();
		// A null convertView gives a freshly bound row, so its text and background match the
		// adapter's current data.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvItem);
	}

	static void click(ListActivity activity, int position) {
		ListView list = activity.getListView();
		// No row view is passed, and the position doubles as the row id.
		list.performItemClick(null, position, position);
	}

	@Test
	public void topMenuListsSixLevelsAndOpensALevel() throws Exception {
		NavigationMenuUtils.clearOnlineAvailableItems();
		// Together with the line above, this puts ownership in the fresh-start state that the
		// module row icons are checked against.
		NavigationMenuUtils.setOwnedItems(null);
		NavigationMenu1 menu1 = loaded(Robolectric.buildActivity(NavigationMenu1.class).setup().get());
		assertEquals(6, menu1.getListAdapter().getCount());
		assertEquals("Beginner", row(menu1, 0).getText().toString());
		assertEquals("Advanced", row(menu1, 5).getText().toString());
		// Row 3's background layers 1 and 3 are both set to level 3.
		LayerDrawable levelRow = (LayerDrawable) row(menu1, 3).getBackground();
		assertEquals(3, levelRow.getDrawable(1).getLevel());
		assertEquals(3, levelRow.getDrawable(3).getLevel());
		assertEquals(R.drawable.menu1_banner,
				shadowOf(menu1.findViewById(R.id.tvTitle).getBackground()).getCreatedFromResId());

		click(menu1, 1);
		// Opening a level finishes the top menu as it starts the module list.
		assertTrue(menu1.isFinishing());
		NavigationMenu2 menu2 = loaded(follow(menu1, NavigationMenu2.class));
		// Row 1 leads to the level 2 title and to the banner drawable for level 2.
		assertEquals("Level 2: Elementary", title(menu2));
		assertEquals(R.drawable.menu2_banner_level2,
				shadowOf(menu2.findViewById(R.id.tvTitle).getBackground()).getCreatedFromResId());
		assertEquals("Unit 1 Lesson 2", row(menu2, 0).getText().toString());
		// a fresh start owns nothing: every module row shows the locked state icon
		LayerDrawable moduleRow = (LayerDrawable) row(menu2, 0).getBackground();
		assertEquals(0, moduleRow.getDrawable(3).getLevel());
		assertEquals(1, moduleRow.getDrawable(1).getLevel());

		// Back from the module list finishes it and starts the top menu again instead of only
		// returning.
		menu2.onBackPressed();
		assertTrue(menu2.isFinishing());
		NavigationMenu1 back = loaded(follow(menu2, NavigationMenu1.class));
		assertEquals(6, back.getListAdapter().getCount());
	}

	@Test
	public void lessonListKeepsEscapedNamesAndDrawsLessonsWithoutIcon() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File module = new File(Environment.getExternalStorageDirectory(), "ames/wwe111/module.xml");
		module.getParentFile().mkdirs();
		// A minimal module.xml with an escaped ampersand, written where the lesson list for wwe111
		// reads it; the row must show the unescaped "Q & A".
		Files.write(module.toPath(), ("<module><title>1</title><row><item>Q &amp; A</item>"
				+ "<target>Quiz</target></row></module>").getBytes("UTF-8"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationMenu3.class)
				.putExtra("id", "wwe111").putExtra("level", "0").putExtra("item", "Unit 1 Lesson 1");
		NavigationMenu3 lessons = loaded(Robolectric.buildActivity(NavigationMenu3.class, intent).setup().get());
		assertEquals("Q & A", row(lessons, 0).getText().toString());
		// Three layers: a lesson row is drawn without an icon layer.
		assertEquals(3, ((LayerDrawable) row(lessons, 0).getBackground()).getNumberOfLayers());
	}

	@Test
	public void helpOpensFromTheOptionsMenuAndBackRetracesLinks() {
		NavigationMenu1 menu1 = Robolectric.buildActivity(NavigationMenu1.class).setup().get();
		// PopupMenu supplies a Menu instance for the activity to inflate its options into without
		// showing a menu.
		Menu options = new PopupMenu(menu1, menu1.getListView()).getMenu();
		assertTrue(menu1.onCreateOptionsMenu(options));
		assertNotNull(options.findItem(R.id.iLogIn));
		assertTrue(menu1.onOptionsItemSelected(options.findItem(R.id.iHelp)));
		Help help = follow(menu1, Help.class);
		WebView webView = (WebView) help.findViewById(R.id.wvHelp);
		String start = shadowOf(webView).getLastLoadedUrl();
		assertTrue(start.endsWith("/WorldWideEnglish/help/index.html"));

		String link = "http://example.test/more.html";
		// False means the WebView loads the link itself, so it enters the page history that back
		// walks through.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		webView.loadUrl(link);
		help.onBackPressed();
		// The first back returns to the start page instead of closing help; only the second back,
		// with no history left, finishes it.
		assertFalse(help.isFinishing());
		assertEquals(start, shadowOf(webView).getLastLoadedUrl());
		help.onBackPressed();
		assertTrue(help.isFinishing());
	}

	@Test
	public void backOnTheTopMenuClearsOnlineItemsAndBillingFlag() {
		NavigationMenu1 menu1 = Robolectric.buildActivity(NavigationMenu1.class).setup().get();
		// Puts state in place that leaving the app must clear.
		NavigationMenuUtils.addOnlineAvailable("demo");
		ApplicationData.setAppDataBoolean("db_initialized", true);
		menu1.onBackPressed();
		assertFalse(NavigationMenuUtils.isOnlineSubscribed());
		assertFalse(ApplicationData.getAppDataBoolean("db_initialized"));
		assertTrue(menu1.isFinishing());
		// Back on the top menu finishes the app without starting another screen.
		assertNull(shadowOf(menu1).getNextStartedActivity());
	}
}
