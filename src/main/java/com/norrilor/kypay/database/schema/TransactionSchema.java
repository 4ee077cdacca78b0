/*
 * Creates KY_TRANSACTION keyed by a text id. Accounts, cards, amount, dates, status and parties
 * are stored as text, with otp_count and resource_version as integers. TransactionDao's paging
 * sorts on date(create_date), so create_date needs a form that SQLite's date() accepts.
 */
package com.norrilor.kypay.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class TransactionSchema {

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE "
				+ "KY_TRANSACTION"
				+ " (id TEXT PRIMARY KEY,"
				+ "number TEXT, src_account TEXT,"
				+ "dest_account TEXT,"
				+ "src_card_id TEXT,"
				+ "dest_card_id TEXT,"
				+ "amount TEXT,"
				+ "create_date TEXT,"
				+ "update_date TEXT,"
				+ "end_time TEXT,"
				+ "status TEXT,"
				+ "description TEXT,"
				+ "type TEXT,"
				+ "payer_id TEXT,"
				+ "receiver_id TEXT,"
				+ "initiated_by TEXT,"
				+ "otp_count INTEGER,"
				+ "party_details_src TEXT,"
				+ "party_details_dest TEXT,"
				+ "resource_version INTEGER"
				+ ");");
	}

	public static void migrate(SQLiteDatabase db) {
	}
}
