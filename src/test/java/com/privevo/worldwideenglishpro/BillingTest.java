/*
 * Robolectric tests of buying and owning modules in NavigationMenu2. One test taps a locked module
 * and presses purchase, checking that BillingService's cancelled answer reaches a registered
 * observer while nothing becomes owned, and that with no network no request is sent. The other
 * checks that the startup restore loads the owned set from PurchaseDatabase, that a delivered
 * PURCHASED answer stores the module and changes its state and row icon, that this survives a
 * restart, and that REFUNDED removes it. setUp clears the shared owned and online-available sets
 * so the tests do not see each other's state.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.privevo.worldwideenglishpro.application.AmesVVApplication;
import com.privevo.worldwideenglishpro.billing.AmesVVApplicationPurchaseObserver;
import com.privevo.worldwideenglishpro.billing.ApplicationResponseHandler;
import com.privevo.worldwideenglishpro.billing.PurchaseDatabase;
import com.privevo.worldwideenglishpro.common.Consts;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu2;
import com.privevo.worldwideenglishpro.service.BillingService;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoNavigationMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private AmesVVApplication app;

	@Before
	public void setUp() {
		// The same application object is restarted by calling onCreate again in the second test.
		app = (AmesVVApplication) RuntimeEnvironment.getApplication();
		NavigationMenuUtils.setOwnedItems(null);
		NavigationMenuUtils.clearOnlineAvailableItems();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}


	// Opened as NavigationMenu1's row click sends it for the first level.
	private ActivityController<NavigationMenu2> openLevel() {
		Intent intent = new Intent(app, NavigationMenu2.class);
		intent.putExtra("id", "");
		intent.putExtra("level", "0");
		intent.putExtra("item", "Beginner");
		intent.putExtra("extra", "level1.xml");
		ActivityController<NavigationMenu2> controller = Robolectric.buildActivity(NavigationMenu2.class, intent).setup();
		// The menu fills its adapter after setup returns, so the test waits for it before
		// populating the list's child views.
		SampleModule.idleUntil(() -> controller.get().getListAdapter() != null);
		shadowOf(controller.get().getListView()).populateItems();
		return controller;
	}

	private static String firstId(NavigationMenu2 menu) {
		return ((ViewInfoNavigationMenu) menu.getListAdapter().getItem(0)).getId();
	}

	/**
	 * Reads the level of layer 3 of the first row's background; the tests expect it to match the
	 * module's menu2 state, 0 before and 1 after a purchase.
	 */
	private static int firstRowIcon(NavigationMenu2 menu) {
		ListView list = menu.getListView();
		shadowOf(list).populateItems();
		LayerDrawable bg = (LayerDrawable) list.getChildAt(0).findViewById(R.id.tvItem).getBackground();
		return bg.getDrawable(3).getLevel();
	}

	private List<String> purchasedIds() {
		List<String> ids = new ArrayList<String>();
		PurchaseDatabase db = new PurchaseDatabase(app);
		Cursor cursor = db.queryAllPurchasedItems();
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
		}
		cursor.close();
		db.close();
		return ids;
	}

	@Test
	public void purchaseOfLockedModuleIsAnsweredUnpaid() {
		// Waits for the startup restore, which sets this flag, so its rewrite of the owned set
		// cannot land after the checks.
		SampleModule.idleUntil(() -> ApplicationData.getAppDataBoolean("db_initialized"));
		NavigationMenu2 menu = openLevel().get();
		String id = firstId(menu);
		assertEquals(0, NavigationMenuUtils.getMenu2State(id));

		final List<Object[]> answers = new ArrayList<Object[]>();
		// Only onRequestPurchaseResponse is overridden; it records the product id and code of each
		// answer.
		ApplicationResponseHandler.register(new AmesVVApplicationPurchaseObserver(app, new Handler()) {
			@Override
			public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
					Consts.ResponseCode responseCode) {
				answers.add(new Object[] { request.mProductId, responseCode });
			}
		});

		// Tapping the locked row opens the purchase dialog; its button sends the request, and the
		// answer is posted to the main looper, hence the wait for one answer.
		shadowOf(menu.getListView()).performItemClick(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.btnPurchase).performClick();
		SampleModule.idleUntil(() -> answers.size() == 1);
		// The product id sent is the module id in lower case.
		assertEquals(id.toLowerCase(), answers.get(0)[0]);
		assertEquals(Consts.ResponseCode.RESULT_USER_CANCELED, answers.get(0)[1]);
		assertFalse(dialog.isShowing());
		assertEquals(0, NavigationMenuUtils.getMenu2State(id));
		assertEquals(0, firstRowIcon(menu));
		assertTrue(purchasedIds().isEmpty());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same tap shows a toast and sends no request, so the answer
		// count stays at 1.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(menu.getListView()).performItemClick(0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.btnPurchase).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.network_connection_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(1, answers.size());
	}

	@Test
	public void restoredAndDeliveredPurchasesAreOwned() {
		// At start the restore sets the flag and reads the owned set from the (empty) database.
		NavigationMenuUtils.addOwnedItem("wwe999");
		// wwe999 is owned before the restore runs; its state falling to 0 shows the restore
		// replaced the set from the database rather than adding to it.
		assertFalse(ApplicationData.getAppDataBoolean("db_initialized"));
		SampleModule.idleUntil(() -> ApplicationData.getAppDataBoolean("db_initialized")
				&& NavigationMenuUtils.getMenu2State("wwe999") == 0);

		ActivityController<NavigationMenu2> controller = openLevel();
		NavigationMenu2 menu = controller.get();
		String id = firstId(menu);

		// The market's answer to a paid purchase, delivered by the test alone.
		ApplicationResponseHandler.purchaseResponse(app, Consts.PurchaseState.PURCHASED, id,
				System.currentTimeMillis(), null);
		// The database row exists as soon as purchaseResponse returns, while the menu state change
		// is awaited.
		assertEquals(List.of(id), purchasedIds());
		SampleModule.idleUntil(() -> NavigationMenuUtils.getMenu2State(id) == 1);
		assertEquals(1, firstRowIcon(menu));

		// Restart: the owned set is empty until the restore reads the database.
		controller.pause().stop().destroy();
		NavigationMenuUtils.setOwnedItems(null);
		// Runs the startup restore a second time on the same application object.
		app.onCreate();
		assertEquals(0, NavigationMenuUtils.getMenu2State(id));
		SampleModule.idleUntil(() -> NavigationMenuUtils.getMenu2State(id) == 1);

		// A REFUNDED answer for the same id deletes its database row.
		ApplicationResponseHandler.purchaseResponse(app, Consts.PurchaseState.REFUNDED, id,
				System.currentTimeMillis(), null);
		assertTrue(purchasedIds().isEmpty());
	}
}
