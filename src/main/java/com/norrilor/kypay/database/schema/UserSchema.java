/*
 * Creates KY_USER keyed by a text id. UserDao maps a User onto these columns, holding roles and
 * both accounts as JSON text and keeping lock_pattern apart from the JSON fields.
 */
package com.norrilor.kypay.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class UserSchema {

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + "KY_USER"
				+ " (" + "id TEXT PRIMARY KEY," + "profileId TEXT,"
				+ "type TEXT,"
				+ "userName TEXT," + "primary_email TEXT," + "primary_phone TEXT"
				+ "," + "roles TEXT," + "bill_account TEXT" + ","
				+ "settle_account TEXT," + "loginUpdate TEXT" + ","
				+ "oldUser TEXT," + "resource_version INTEGER,"
				+ "lock_pattern TEXT"
				+ ");");
	}

	public static void migrate(SQLiteDatabase db) {
	}

}
