/*
 * Creates KY_BANK keyed by the text column mid. A plain CREATE TABLE fails if the table exists, so
 * DatabaseHelper drops it first.
 */
package com.norrilor.kypay.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class BankSchema {

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE "
				+ "KY_BANK"
				+ " (mid TEXT PRIMARY KEY,version TEXT,bankName TEXT,status TEXT"
				+ ",id TEXT,type TEXT,cardNumber TEXT,abbreviation TEXT);");
	}
}
