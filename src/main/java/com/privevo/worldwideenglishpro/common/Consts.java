/*
 * Enums shared by the billing classes; PurchaseDatabase keeps an item for PURCHASED and removes it
 * for either of the other two states.
 */
package com.privevo.worldwideenglishpro.common;

/**
 * The states and answers the billing service reports.
 */
public class Consts {

	/**
	 * The state an item takes in a purchase state change.
	 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	/**
	 * The answer to a billing request.
	 */
	public enum ResponseCode {
		/**
		 * Plain named constants; no numeric codes are attached to them here.
		 */
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR
	}
}
