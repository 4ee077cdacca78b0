/*
 * Keeps DatabaseHelper's handles and SQL templates for KY_TRANSACTION. Each %s is meant for
 * String.format, and AppConstants.PAGE_SIZE is fixed into the paging queries when the class loads.
 */
package com.norrilor.kypay.database.dao;

import android.database.sqlite.SQLiteDatabase;

import com.norrilor.kypay.util.AppConstants;

public class TransactionDao {
	 private static String EXCLUDE_IDS_QUERY = "SELECT id FROM KY_TRANSACTION WHERE id NOT IN (%s);";
	 private static String COUNT_QUERY = "select count(*) from KY_TRANSACTION";
	 @SuppressWarnings("unused")
	private static String DELETE_OLDEST_QUERY = "delete from KY_TRANSACTION where id in (select id from KY_TRANSACTION order by date(create_date) DESC LIMIT " + AppConstants.PAGE_SIZE + " OFFSET %s);";
	 /**
	  * Sorting on date(create_date) compares days only, so rows from the same day come back in no
	  * set order. OFFSET takes the number of rows to skip.
	  */
	 private static String SELECT_PAGE_QUERY = "select * from KY_TRANSACTION order by date(create_date) DESC LIMIT " + AppConstants.PAGE_SIZE + " OFFSET %s ;";
	 @SuppressWarnings("unused")
	private static int pageOffset = 0;
	 private SQLiteDatabase writableDb ;
	 @SuppressWarnings("unused")
	private SQLiteDatabase readableDb;
	
    public TransactionDao(SQLiteDatabase db, SQLiteDatabase rdb) {
        this.writableDb = db;
        this.readableDb = rdb;
    }
    
    
}
