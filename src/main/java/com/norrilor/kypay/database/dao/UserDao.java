package com.norrilor.kypay.database.dao;

import android.database.sqlite.SQLiteDatabase;

import com.norrilor.kypay.database.entity.UserEntity;

/**
 * Keeps the handles DatabaseHelper passes in; the helper owns them and this class never closes
 * them.
 */
public class UserDao {
	
	private SQLiteDatabase writableDb;
	@SuppressWarnings("unused")
	private SQLiteDatabase readableDb;
	@SuppressWarnings("unused")
	private UserEntity userEntity;
	
	public UserDao(SQLiteDatabase db, SQLiteDatabase rdb) {
    	this.writableDb = db;
    	this.readableDb = rdb;
    	this.userEntity = new UserEntity();
    }
	
}
