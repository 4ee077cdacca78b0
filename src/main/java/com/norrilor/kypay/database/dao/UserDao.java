package com.norrilor.kypay.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrilor.kypay.database.entity.UserEntity;
import com.norrilor.kypay.persistance.bean.User;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import unnamed.JsonMapper;

/**
 * Keeps the handles DatabaseHelper passes in; the helper owns them and this class never closes
 * them. Reads and writes the other version's User in KY_USER: one column per field, the roles and
 * the two accounts as JSON, the lock pattern beside them.
 */
public class UserDao {
	
	private SQLiteDatabase writableDb;
	@SuppressWarnings("unused")
	private SQLiteDatabase readableDb;
	@SuppressWarnings("unused")
	private UserEntity userEntity;
	/** KY_USER's column for each field of the User's JSON. */
	private static final String[][] COLUMNS = { { "id", "id" }, { "profileId", "profileId" }, { "type", "type" },
			{ "userName", "username" }, { "primary_email", "primaryEmail" }, { "primary_phone", "primaryPhone" },
			{ "resource_version", "version" } };
	private static final String[][] JSON_COLUMNS = { { "roles", "roles" }, { "bill_account", "billAccount" },
			{ "settle_account", "settleAccount" } };
	
	public UserDao(SQLiteDatabase db, SQLiteDatabase rdb) {
    	this.writableDb = db;
    	this.readableDb = rdb;
    	this.userEntity = new UserEntity();
    }

	/** The stored user, with its lock pattern, or null. */
	public User findUser(String id) throws IOException {
		Cursor cursor = readableDb.rawQuery("SELECT * FROM KY_USER WHERE id = ?", new String[] { id });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			ObjectNode node = JsonMapper.mapper().createObjectNode();
			for (String[] column : COLUMNS) {
				String value = cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
				if (value != null) {
					node.put(column[1], value);
				}
			}
			for (String[] column : JSON_COLUMNS) {
				String value = cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
				if (value != null) {
					node.set(column[1], JsonMapper.mapper().readTree(value));
				}
			}
			User user = JsonMapper.mapper().treeToValue(node, User.class);
			user.setLockPattern(cursor.getString(cursor.getColumnIndexOrThrow("lock_pattern")));
			return user;
		} finally {
			cursor.close();
		}
	}

	public void insertUser(User user) throws JsonProcessingException {
		writableDb.insertOrThrow("KY_USER", null, values(user));
	}

	public void updateUser(User user) throws JsonProcessingException {
		writableDb.update("KY_USER", values(user), "id = ?", new String[] { user.getId() });
	}

	/** A user read from the server has no lock pattern: the stored one is then kept. */
	private static ContentValues values(User user) throws JsonProcessingException {
		JsonNode node = JsonMapper.mapper().valueToTree(user);
		ContentValues values = new ContentValues();
		for (String[] column : COLUMNS) {
			JsonNode value = node.get(column[1]);
			values.put(column[0], value == null || value.isNull() ? null : value.asText());
		}
		for (String[] column : JSON_COLUMNS) {
			JsonNode value = node.get(column[1]);
			values.put(column[0], value == null || value.isNull() ? null : JsonMapper.mapper().writeValueAsString(value));
		}
		if (user.getLockPattern() != null) {
			values.put("lock_pattern", user.getLockPattern());
		}
		return values;
	}
}
