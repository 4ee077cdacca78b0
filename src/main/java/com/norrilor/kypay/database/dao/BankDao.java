/*
 * Writes BankBean rows into KY_BANK through the writable handle that DatabaseHelper passes in and
 * keeps ownership of.
 */
package com.norrilor.kypay.database.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.norrilor.kypay.database.DatabaseHelper;
import com.norrilor.kypay.model.beans.BankBean;

public class BankDao {
	
	private SQLiteDatabase writableDb;
	@SuppressWarnings("unused")
	private SQLiteDatabase readableDb;
	
	public BankDao(SQLiteDatabase db, SQLiteDatabase rdb) {
		this.writableDb = db;
		this.readableDb = rdb;
	}

	public boolean insert(BankBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("bankName", bean.getBankName());
		cv.put("abbreviation", bean.getAbbreviation());
		cv.put("status", bean.getStatus());
		cv.put("cardNumber", bean.getCardNumber());
		cv.put("version", bean.getVersion());
		cv.put("type", bean.getType());
		// Neither mid nor id is set here, so those columns stay null. SQLite's insert returns the
		// new row id, or -1 on failure, and the comparison with INVALID_ID turns that into a
		// boolean.
		Long id = this.writableDb.insert("KY_BANK", null, cv);
		return id != DatabaseHelper.INVALID_ID;
	}

}
