/*
 * Creates KY_MESSAGE with text columns for message id, subject, creation time, read flag and body;
 * the table must not already exist.
 */
package com.norrilor.kypay.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class MessageSchema {
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + "KY_MESSAGE"
				+ " ( "
				+ "id TEXT AUTO_INCREMENT PRIMARY KEY,"
				+ "message_id TEXT,"
				+ "subject TEXT,"
				+ "create_time TEXT,"
				+ "read TEXT,"
				+ "body TEXT"
				+ " );");
	}
}
