/*
 * Sets up shared preferences, display scale and the billing service at startup, and holds the
 * current navigation menu. onCreate sets the preferences that ApplicationData uses and marks the
 * billing database as not initialized. Owned products are read from the purchase database on a
 * background thread. They are then posted through mBillingHandler to the main thread, where
 * NavigationMenuUtils receives them and a NavigationMenu2 list redraws.
 */
package com.privevo.worldwideenglishpro.application;

import android.app.Application;
import android.database.Cursor;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.privevo.worldwideenglishpro.billing.AmesVVApplicationPurchaseObserver;
import com.privevo.worldwideenglishpro.billing.ApplicationResponseHandler;
import com.privevo.worldwideenglishpro.billing.PurchaseDatabase;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu2;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenuBase;
import com.privevo.worldwideenglishpro.service.BillingService;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;

import java.util.HashSet;
import java.util.Set;

public class AmesVVApplication extends Application {

	private AmesVVApplicationPurchaseObserver mApplicationPurchaseObserver;
	
	private Handler mBillingHandler = null;
	private BillingService mBillingService = null;
	
    private NavigationMenuBase menu = null;
    
	/**
	 * Pixel density from the display metrics, for example 2.0 on a screen at twice the baseline
	 * density. It stays 0 until onCreate runs.
	 */
	private static float scale = 0.0f;

	@Override
	public final void onCreate() {

		super.onCreate();

		ApplicationData.setSharedPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));

		scale = getResources().getDisplayMetrics().density;

		// Reset on every start, so restoreDatabase asks for a transaction restore until this flag
		// is set to true.
		ApplicationData.setAppDataBoolean(Constant.IN_APP_BILLING_DB_INITIALIZED, false);

		// Initialize billing service
		
		mBillingHandler = new Handler();
		// The handler is created on the thread running onCreate, the main thread, so work posted
		// to it later runs there.
		mApplicationPurchaseObserver = new AmesVVApplicationPurchaseObserver(this, mBillingHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);
        checkBillingSupported();
        
	}

	public void unbindBillingService() {
		
		mBillingService.unbind();
		
	}
	
	public static float getScale() {
		return scale;
	}

	public NavigationMenuBase getMenu() {

		return menu;

	}

	public void setMenu(NavigationMenuBase menu) {

		this.menu = menu;

	}
	
	/**
	 * Returns false when there is no billing service. Otherwise it returns what the service's
	 * requestPurchase reports, with null as its second argument.
	 */
	public boolean requestPurchase(String productID) {

		boolean result = false;
		
		if(mBillingService != null)
			result = mBillingService.requestPurchase(productID, null);
		
		return result;

	}

	public void checkBillingSupported() {

		ApplicationResponseHandler.register(mApplicationPurchaseObserver);
		if (!mBillingService.checkBillingSupported()) {
		}

	}

	public void restoreDatabase() {

		boolean initialized = ApplicationData.getAppDataBoolean(Constant.IN_APP_BILLING_DB_INITIALIZED);
		if (!initialized) {
			mBillingService.restoreTransactions();
		}

	}
	
	public void initializeOwnedItems() {

		Thread thread = new Thread(new Runnable() {

			public void run() {

				doInitializeOwnedItems();

			}

		});

		thread.start();

	}

	private void doInitializeOwnedItems() {

		PurchaseDatabase mPurchaseDatabase = new PurchaseDatabase(this);
		Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
		if (cursor == null) {
			return;
		}

		final Set<String> ownedItems = new HashSet<String>();
		try {
			// Throws if the cursor has no "_id" column; the finally block still closes the cursor
			// and the database.
			int productIdCol = cursor.getColumnIndexOrThrow("_id");

			while (cursor.moveToNext()) {
				String productId = cursor.getString(productIdCol);
				ownedItems.add(productId);
			}
		} finally {
			cursor.close();
			mPurchaseDatabase.close();
		}

		mBillingHandler.post(new Runnable() {

			public void run() {

				try {
					NavigationMenuUtils.setOwnedItems(ownedItems);
					// The list is refreshed only when the stored menu is a NavigationMenu2; any
					// other menu only gets the updated owned set.
					if (getMenu() instanceof NavigationMenu2) {
						((ViewAdapter) getMenu().getListAdapter()).notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

	}
}
