/*
 * Base class for code that reacts to billing answers. ApplicationResponseHandler calls the
 * package-private post methods from whatever thread delivers the answer. Each post method wraps
 * its arguments in a Runnable and posts it to the stored Handler, so the abstract callbacks run on
 * that handler's thread, in the order they were posted. Subclasses implement the four callbacks;
 * mApplication is kept for their use.
 */
package com.privevo.worldwideenglishpro.billing;

import android.app.Application;
import android.os.Handler;

import com.privevo.worldwideenglishpro.common.Consts;
import com.privevo.worldwideenglishpro.service.BillingService;

/**
 * Receives the billing answers passed on by ApplicationResponseHandler; each callback runs on the
 * handler given to the constructor.
 */
public abstract class ApplicationPurchaseObserver {

	/**
	 * Kept for subclasses; nothing in this class reads it.
	 */
	protected final Application mApplication;

	/**
	 * Every post method sends its Runnable here, so this handler's looper thread decides where all
	 * four callbacks run.
	 */
	private final Handler mHandler;

	public ApplicationPurchaseObserver(Application application, Handler handler) {
		mApplication = application;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * The arguments are final so the anonymous Runnable can capture them; the callback runs later,
	 * after this method has returned.
	 */
	void postBillingSupported(final boolean supported) {
		mHandler.post(new Runnable() {

			public void run() {
				onBillingSupported(supported);
			}

		});
	}

	/**
	 * quantity comes from PurchaseDatabase.updatePurchase by way of ApplicationResponseHandler: 1
	 * for a purchased item, 0 for any other state.
	 */
	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {

			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}

		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {

			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}

		});
	}

	void postRestoreTransactionsResponse(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {

			public void run() {
				onRestoreTransactionsResponse(request, responseCode);
			}

		});
	}
}
