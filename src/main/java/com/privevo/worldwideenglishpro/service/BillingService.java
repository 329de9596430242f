/*
 * Stand-in for the market's in-app billing service: no market exists here, so nothing can be
 * bought. It answers as the market would, through ApplicationResponseHandler on the main thread:
 * billing is supported; a purchase request is answered RESULT_USER_CANCELED (the buyer cancelled,
 * unpaid) and buys nothing; a restore is answered RESULT_OK with nothing bought. A PURCHASED state
 * change reaches the app only through ApplicationResponseHandler.purchaseResponse, as the market
 * would deliver it.
 */
package com.privevo.worldwideenglishpro.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privevo.worldwideenglishpro.billing.ApplicationResponseHandler;
import com.privevo.worldwideenglishpro.common.Consts;

public class BillingService {

	// The context the market's answers would be delivered to; nothing here needs it.
	private Context mContext = null;

	/**
	 * Bound to the main looper, so every answer is posted and reaches ApplicationResponseHandler
	 * on the main thread after the calling method has returned.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Returns true at once; the posted answer reports support as true.
	 */
	public boolean checkBillingSupported() {
		mHandler.post(new Runnable() {

			public void run() {
				ApplicationResponseHandler.checkBillingSupportedResponse(true);
			}

		});
		return true;
	}

	/**
	 * Returns true as the request was sent; the answer comes later, unpaid.
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		// Built before posting so the answer carries the product id and payload back to observers,
		// which read them from its public fields.
		final RequestPurchase request = new RequestPurchase(productId, developerPayload);
		mHandler.post(new Runnable() {

			public void run() {
				// Always RESULT_USER_CANCELED, so no purchase state change and no database write
				// follow from a request.
				ApplicationResponseHandler.responseCodeReceived(request,
						Consts.ResponseCode.RESULT_USER_CANCELED);
			}

		});
		return true;
	}

	/**
	 * Nothing was bought here, so no purchase state change precedes the answer.
	 */
	public boolean restoreTransactions() {
		// RestoreTransactions carries no data; its type alone tells observers which request is
		// answered.
		final RestoreTransactions request = new RestoreTransactions();
		mHandler.post(new Runnable() {

			public void run() {
				ApplicationResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_OK);
			}

		});
		return true;
	}

	/**
	 * Ends the service: answers not yet delivered are dropped.
	 */
	public void unbind() {
		// A null token removes every pending post on this handler, and only this class posts to
		// it, so answers queued by this instance are all dropped.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Passed back unchanged in the answer; BillingTest compares mProductId with the module id.
	 */
	public static class RequestPurchase {

		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	/**
	 * Has no fields; an instance only marks an answer as the reply to a restore.
	 */
	public static class RestoreTransactions {
	}
}
