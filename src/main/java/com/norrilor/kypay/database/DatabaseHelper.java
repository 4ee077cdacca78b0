/*
 * Opens the app's SQLite file at schema version 1 and routes all storage through it. Bank and user
 * rows go through DAOs that ensureDaos builds lazily over one writable and one readable handle, so
 * every DAO getter must call it first. Other typed beans are stored as Jackson JSON in KY_BEAN,
 * one row per kind and id, with an owner column for lookups by user. onCreate builds every table
 * when SQLiteOpenHelper first creates the file, and onUpgrade hands version changes to the schema
 * classes.
 */
package com.norrilor.kypay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norrilor.kypay.database.dao.BankDao;
import com.norrilor.kypay.database.dao.MessageDao;
import com.norrilor.kypay.database.dao.TransactionDao;
import com.norrilor.kypay.database.dao.UserDao;
import com.norrilor.kypay.database.schema.BankSchema;
import com.norrilor.kypay.database.schema.MessageSchema;
import com.norrilor.kypay.database.schema.TransactionSchema;
import com.norrilor.kypay.database.schema.UserSchema;
import com.norrilor.kypay.model.beans.BankBean;
import com.norrilor.kypay.persistance.bean.Account;
import com.norrilor.kypay.persistance.bean.Bean;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonMapper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static String DB_NAME = "kypay.db";
    /**
     * Matches the -1 that SQLiteDatabase.insert returns on failure; BankDao compares its insert
     * result against it.
     */
    public static int INVALID_ID = -1;
    private UserDao userDao = null;
    private BankDao bankDao = null;
    private TransactionDao transactionDao = null;
    private MessageDao messageDao = null;
    /**
     * Static, so every DatabaseHelper shares it, while the DAO fields belong to each instance.
     * Once one helper has set it, another helper's ensureDaos takes the userDao null branch to
     * build its own DAOs.
     */
    private static boolean daosReady = false;

    public DatabaseHelper(Context context){
        super(context, DB_NAME, null, 1);
    }

    private void initDaos() {
        // Opening the handles is what can create or upgrade the file, so onCreate or onUpgrade may
        // run inside this call.
        SQLiteDatabase db = getWritableDatabase();
        SQLiteDatabase rdb = getReadableDatabase();
        userDao = new UserDao(db, rdb);
        bankDao = new BankDao(db, rdb);
        transactionDao = new TransactionDao(db, rdb);
        messageDao = new MessageDao(db, rdb);
    }

    // DAOs are created on first use
    private void ensureDaos() {
        if (!daosReady) {
            initDaos();
            daosReady = true;
        } else if (userDao == null) {
            initDaos();
        }
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Dropping first lets the schema classes' plain CREATE TABLE statements succeed even if a
        // table of that name is already present, since they lack IF NOT EXISTS.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS KY_USER");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS KY_BANK");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS KY_TRANSACTION");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS KY_MESSAGE");
        UserSchema.createTable(sqLiteDatabase);
        BankSchema.createTable(sqLiteDatabase);
        TransactionSchema.createTable(sqLiteDatabase);
        MessageSchema.createTable(sqLiteDatabase);
        // The composite key (kind, id) is what lets writeBean overwrite a bean of the same kind
        // and id instead of adding a second row.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS KY_BEAN (kind TEXT, id TEXT, owner TEXT, json TEXT,"
                + " PRIMARY KEY (kind, id))");
    }

    public boolean insertBank(BankBean bank) {
        ensureDaos();
        // Returns false when SQLite rejected the row; the result is also logged at debug level.
        boolean inserts = bankDao.insert(bank);
        Log.d("bill", "insert Bank Is " + inserts);
        return inserts;
    }

    public UserDao getUserDao() {
        ensureDaos();
        return userDao;
    }

    /**
     * The other version's beans that KY_USER doesn't hold (profile, account, card details) are
     * kept as JSON under their kind and id, with the id of the user they belong to.
     */
    public void writeBean(String kind, String id, String owner, Bean bean) throws JsonProcessingException {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("id", id);
        values.put("owner", owner);
        values.put("json", JsonMapper.mapper().writeValueAsString(bean));
        // CONFLICT_REPLACE deletes an existing row with the same kind and id and inserts this one,
        // so the owner and the JSON both take the new values.
        getWritableDatabase().insertWithOnConflict("KY_BEAN", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The bean of that kind whose id, or whose owner (byOwner), is key; null when none is kept. */
    public <T extends Bean> T readBean(String kind, String key, boolean byOwner, Class<T> type) throws IOException {
        // Only the column name is spliced into the SQL, and it is one of two literals; kind and
        // key are bound as arguments.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM KY_BEAN WHERE kind = ? AND "
                + (byOwner ? "owner" : "id") + " = ?", new String[] { kind, key });
        try {
            // There is no ORDER BY, so a lookup by owner that matches several rows returns
            // whichever row SQLite yields first. The finally closes the cursor even when Jackson
            // throws.
            return cursor.moveToFirst() ? JsonMapper.mapper().readValue(cursor.getString(0), type) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every bean of that kind that belongs to the owner (e.g. the user's messages). */
    public <T extends Bean> List<T> readBeans(String kind, String owner, Class<T> type) throws IOException {
        List<T> beans = new ArrayList<T>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM KY_BEAN WHERE kind = ? AND owner = ?",
                new String[] { kind, owner });
        try {
            // When no rows match, the result is an empty list. A single row that fails to parse
            // ends the whole read with an IOException.
            while (cursor.moveToNext()) {
                beans.add(JsonMapper.mapper().readValue(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return beans;
    }

    public void deleteBean(String kind, String id) {
        // Deleting a kind and id that is not stored changes nothing.
        getWritableDatabase().delete("KY_BEAN", "kind = ? AND id = ?", new String[] { kind, id });
    }

    public Account getAccountById(String id) throws IOException {
        return readBean("account", id, false, Account.class);
    }

    public Account getAccountByUserId(String userId) throws IOException {
        // Looks up by the owner column, so a user with more than one stored account gets only the
        // first row returned.
        return readBean("account", userId, true, Account.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Only the user and transaction tables are passed to a migrate hook; the bank, message and
        // bean tables are left as they are.
        UserSchema.migrate(sqLiteDatabase);
        TransactionSchema.migrate(sqLiteDatabase);
    }
}
