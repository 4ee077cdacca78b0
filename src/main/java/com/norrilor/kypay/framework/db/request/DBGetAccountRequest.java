package com.norrilor.kypay.framework.db.request;

import android.util.Log;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.Account;

import unnamed.AppLog;
import unnamed.BaseDBRequest;
import com.norrilor.kypay.database.DatabaseHelper;

/**
 * Loads one Account from the local database, either by account id or by user id.
 */
public class DBGetAccountRequest extends BaseDBRequest {

    private static final String TAG = DBGetAccountRequest.class.getCanonicalName();
    private String accountKey;
    private DBGetAccountRequestType requestType;

    public DBGetAccountRequest(String key, DBGetAccountRequestType requestType)
    {
        super(RequestType.DB_GET_ACCOUNT);
        this.accountKey = key;
        this.requestType = requestType;
    }

    @Override
    public final boolean execute()
    {
        boolean result = false;

        DatabaseHelper db = KYApplication.getInstance().getDatabaseHelper();

        Account account = null;

        try {

            // A null request type matches neither branch, so account stays null and the request
            // still reports success.
            if (this.requestType == DBGetAccountRequestType.GET_BY_ACCOUNT_ID) {
                account = db.getAccountById(this.accountKey);
            } else if (this.requestType == DBGetAccountRequestType.GET_BY_USER_ID) {
                account = db.getAccountByUserId(this.accountKey);
            }
        } catch (Exception e) {
            AppLog.error(TAG, Log.getStackTraceString(e));
            return false;
        }

        // Whatever the lookup returned, including null, is stored and reported as success.
        this.response.data = account;
        result = true;

        return result;
    }

    public enum DBGetAccountRequestType {
        GET_BY_ACCOUNT_ID,
        GET_BY_USER_ID
    }
}
