/*
 * SQLite store of the purchased product ids, kept in a table with a single text primary-key
 * column. updatePurchase writes through the helper's writable database, queryAllPurchasedItems
 * reads every id, and close releases the helper. A caller therefore opens an instance, uses it and
 * closes it. A PURCHASED state inserts or replaces the row; any other state deletes it.
 */
package com.privevo.worldwideenglishpro.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privevo.worldwideenglishpro.common.Consts;

/**
 * The purchased items, one row per product id ("_id"); a cancelled or refunded item is taken out.
 */
public class PurchaseDatabase {

	private static final String DATABASE_NAME = "purchase.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which does nothing here, so the schema
	 * would stay as it is.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String PURCHASED_ITEMS_TABLE = "purchased";

	private final DatabaseHelper mDatabaseHelper;

	public PurchaseDatabase(Context context) {
		mDatabaseHelper = new DatabaseHelper(context);
	}

	/**
	 * Stores the item's new state and returns its purchased quantity, 1 or 0.
	 */
	public synchronized int updatePurchase(String productId, Consts.PurchaseState purchaseState) {
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		if (purchaseState == Consts.PurchaseState.PURCHASED) {
			ContentValues values = new ContentValues();
			values.put("_id", productId);
			// replace inserts or overwrites, so a second PURCHASED for the same id still leaves
			// one row.
			db.replace(PURCHASED_ITEMS_TABLE, null, values);
			return 1;
		}
		// CANCELED and REFUNDED both land here; deleting an id that is not stored changes nothing
		// and still returns 0.
		db.delete(PURCHASED_ITEMS_TABLE, "_id = ?", new String[] { productId });
		return 0;
	}

	/**
	 * The cursor reads from the helper's database, so read it before close() is called on this
	 * object.
	 */
	public Cursor queryAllPurchasedItems() {
		return mDatabaseHelper.getReadableDatabase().query(PURCHASED_ITEMS_TABLE,
				new String[] { "_id" }, null, null, null, null, null);
	}

	public void close() {
		mDatabaseHelper.close();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The column is named _id, the row-id name that Android's cursor adapters expect.
			db.execSQL("CREATE TABLE " + PURCHASED_ITEMS_TABLE + " (_id TEXT PRIMARY KEY)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
