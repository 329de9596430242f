/*
 * Static relay between the billing service and a single observer. register stores the observer in
 * a static field. Each response method, synchronized on the class, checks that field and forwards
 * to the matching post method, which hands the call to the observer's handler. Registering again
 * replaces the earlier observer, and registering null stops delivery.
 */
package com.privevo.worldwideenglishpro.billing;

import android.content.Context;

import com.privevo.worldwideenglishpro.common.Consts;
import com.privevo.worldwideenglishpro.service.BillingService;

/**
 * Passes the billing service's answers to the registered observer. With no observer registered,
 * answers are dropped, but a purchase state change is still stored.
 */
public class ApplicationResponseHandler {

	/**
	 * One observer at a time, read and written only under the class lock by the methods here.
	 */
	private static ApplicationPurchaseObserver sPurchaseObserver = null;

	public static synchronized void register(ApplicationPurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(supported);
		}
	}

	/**
	 * Overloaded on the request type; the RestoreTransactions form below reaches a different
	 * callback.
	 */
	public static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRestoreTransactionsResponse(request, responseCode);
		}
	}

	/**
	 * The change is stored in the purchase database first, so a restore after a restart reads it
	 * back; the observer is told the item's purchased quantity.
	 */
	public static synchronized void purchaseResponse(Context context,
			Consts.PurchaseState purchaseState, String productId, long purchaseTime,
			String developerPayload) {
		// A new helper is opened for each call and closed in finally, even if updatePurchase
		// throws.
		PurchaseDatabase purchaseDatabase = new PurchaseDatabase(context);
		int quantity;
		try {
			quantity = purchaseDatabase.updatePurchase(productId, purchaseState);
		} finally {
			purchaseDatabase.close();
		}

		// The database is updated whether or not anyone is listening, so the stored state never
		// depends on an observer being registered.
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity,
					purchaseTime, developerPayload);
		}
	}
}
