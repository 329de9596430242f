/*
 * Tests the log-in dialog opened from the top menu's options item against a local sign-in server
 * stub. setUp starts the stub before each test, points the app's webServiceUrl setting at it and
 * clears the online-available modules, so every test begins unsubscribed; tearDown stops the stub.
 * Each test builds the top menu with openTopMenu, opens the dialog with showLogin and fills and
 * confirms it with submit. The reply is handled off the main thread, so the tests idle the looper
 * until a toast appears before checking the result.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu1;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu2;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenuBase;
import com.privevo.worldwideenglishpro.stubs.SignInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3 log in from the options menu, and the Log in branch of the locked-module dialog (J5). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Module ids that an accepted demo log-in must make available; wwe112 is not among them and is
	 * checked to stay unavailable.
	 */
	private static final String[] DEMO = {"wwe311", "wwe411", "wwe511", "wwe611", "wwe111", "wwe212"};
	private SignInServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = SignInServer.start();
		// Stored before any activity is built, so the log-in requests made later in the test go to
		// this stub's URL.
		ApplicationData.setAppDataString("webServiceUrl", mServer.getUrl());
		// Online-available items are reached through static NavigationMenuUtils methods; clearing
		// them keeps an earlier accepted log-in from counting here.
		NavigationMenuUtils.clearOnlineAvailableItems();
	}

	@After
	public void tearDown() {
		// Stops the stub so it does not outlive the test.
		mServer.stop();
	}

	@Test
	public void refusedLoginKeepsTheDialogOpen() {
		mServer.register("anna", "right");
		// The stored user name pre-fills the dialog's username field, which the next assertion
		// checks.
		ApplicationData.setAppDataString("userName", "anna");
		NavigationMenu1 menu = openTopMenu();
		AlertDialog dialog = showLogin(menu);
		assertEquals("anna", ((EditText) dialog.findViewById(R.id.username)).getText().toString());

		submit(dialog, "anna", "wrong");
		// Checked right after the click and before the looper is idled: while the request is
		// pending, OK is disabled and the pLogin indicator is visible.
		assertFalse(dialog.findViewById(R.id.btnLoginOK).isEnabled());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.pLogin).getVisibility());
		// A toast marks the reply as handled; idleUntil fails the test if none appears within its
		// polling limit.
		SampleModule.idleUntil(() -> ShadowToast.shownToastCount() > 0);

		assertEquals(menu.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.btnLoginOK).isEnabled());
		assertTrue(dialog.findViewById(R.id.btnLoginCancel).isEnabled());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.pLogin).getVisibility());
		// The typed password is stored even though the server refused it, and no subscription
		// follows.
		assertEquals("wrong", ApplicationData.getAppDataString("password", ""));
		assertFalse(NavigationMenuUtils.isOnlineSubscribed());
	}

	@Test
	public void acceptedLoginOpensDemoOrAllModules() {
		mServer.register("wwe.demo", "demo");
		mServer.register("anna", "right");
		NavigationMenu1 menu = openTopMenu();
		// A one-element array lets the anonymous observer increment a counter declared in this
		// method.
		final int[] redraws = {0};
		menu.getListAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});

		AlertDialog dialog = showLogin(menu);
		submit(dialog, "wwe.demo", "demo");
		SampleModule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(menu.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		// A redraw count above zero shows the top menu's list adapter was notified after the
		// accepted log-in.
		assertTrue(redraws[0] > 0);
		for (String id : DEMO) {
			assertTrue(id, NavigationMenuUtils.isAvailable(id));
		}
		assertFalse(NavigationMenuUtils.isAvailable("wwe112"));

		// A second, ordinary account; waiting for more than one toast skips the one the demo
		// log-in already produced.
		submit(showLogin(menu), "anna", "right");
		SampleModule.idleUntil(() -> ShadowToast.shownToastCount() > 1);
		// Unlike the demo account, this log-in makes modules outside DEMO available too.
		assertTrue(NavigationMenuUtils.isAvailable("wwe112"));
		assertTrue(NavigationMenuUtils.isAvailable("wwe653"));
	}

	@Test
	public void withoutNetworkNoDialogOpens() {
		NavigationMenu1 menu = openTopMenu();
		ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the menu item must only show a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Counting shown dialogs beforehand lets the final equality prove that no dialog opened.
		int dialogs = ShadowDialog.getShownDialogs().size();

		shadowOf(menu).clickMenuItem(R.id.iLogIn);
		assertEquals(menu.getString(R.string.network_connection_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void lockedModuleDialogOpensTheLoginDialog() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NavigationMenu1 top = openTopMenu();
		shadowOf(top.getListView()).performItemClick(0);
		// Robolectric records the started intent without launching it, so the module list is built
		// from that intent by hand.
		final NavigationMenu2 modules = Robolectric
				.buildActivity(NavigationMenu2.class, shadowOf(top).getNextStartedActivity()).setup().get();
		SampleModule.idleUntil(() -> modules.getListAdapter() != null);

		// setUp cleared the online-available modules, so the first module offers the choice dialog
		// with its Log in button.
		shadowOf(modules.getListView()).performItemClick(0);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		choice.findViewById(R.id.btnLogin).performClick();
		// The Log in button closes the choice dialog and shows a new one, which becomes the latest
		// alert dialog.
		assertFalse(choice.isShowing());
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(login.isShowing());
		assertNotNull(login.findViewById(R.id.username));
	}

	private static NavigationMenu1 openTopMenu() {
		// The list adapter is set by a background loader, so the menu is returned only once it
		// exists.
		final NavigationMenu1 menu = Robolectric.buildActivity(NavigationMenu1.class).setup().get();
		SampleModule.idleUntil(() -> menu.getListAdapter() != null);
		return menu;
	}

	private static AlertDialog showLogin(NavigationMenuBase menu) {
		// The options item shows the dialog during the click, so the latest alert dialog is the
		// one just opened.
		shadowOf(menu).clickMenuItem(R.id.iLogIn);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void submit(AlertDialog dialog, String user, String password) {
		((EditText) dialog.findViewById(R.id.username)).setText(user);
		((EditText) dialog.findViewById(R.id.password)).setText(password);
		// Only starts the request; callers idle the looper to see its result.
		dialog.findViewById(R.id.btnLoginOK).performClick();
	}
}
