/*
 * Holds the two database handles given by DatabaseHelper, which keeps ownership of them, together
 * with a MessageEntity it creates on construction.
 */
package com.norrilor.kypay.database.dao;

import android.database.sqlite.SQLiteDatabase;

import com.norrilor.kypay.database.entity.MessageEntity;

public class MessageDao {
	
	private SQLiteDatabase writableDb;
	@SuppressWarnings("unused")
	private SQLiteDatabase readableDb;
	@SuppressWarnings("unused")
	private MessageEntity messageEntity;
	
	
	public MessageDao(SQLiteDatabase db, SQLiteDatabase rdb) {
    	this.writableDb = db;
    	this.readableDb = rdb;
    	this.messageEntity = new MessageEntity();
    }

}
