/*
 * Copies the fields of a successful transaction response into the app's shared preferences under
 * transaction_ keys, then announces completion with a local broadcast. onResponse only casts the
 * Volley result to a JSONObject and hands it to saveTransaction. That method handles fourteen
 * fields in a fixed order. It sends com.create.success only after every write has been committed,
 * so a receiver can read the stored values at once.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class TransactionSaveListener implements Response.Listener {

    /**
     * Used only to reach LocalBroadcastManager for the final broadcast.
     */
    final Context context;

    TransactionSaveListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request was a JsonObjectRequest; any other result type throws
        // ClassCastException here.
        saveTransaction((JSONObject) response);
    }

    public void saveTransaction(JSONObject response) {
        LogUtils.logVerbose("sf","jsonObject="+response);
        // Each field follows this pattern. A present key is stored via optString, and an absent
        // key is overwritten with an empty string, so a value from an earlier transaction never
        // carries over into this one.
        if (response.has("id")){
            // Every field is committed in its own edit, so keys reach disk one at a time. Volley
            // delivers responses on the main thread by default, which is where these synchronous
            // commits run.
            KYApplication.getInstance().getPrefs().edit().putString("transaction_id",response.optString("id")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_id","").commit();
        }
        if (response.has("createTime")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_createTime",response.optString("createTime")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_createTime","").commit();
        }
        if (response.has("number")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_number",response.optString("number")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_number","").commit();
        }
        if (response.has("phoneOfPayer")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_phoneOfPayer",response.optString("phoneOfPayer")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_phoneOfPayer","").commit();
        }
        if (response.has("phoneOfReceiver")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_phoneOfReceiver",response.optString("phoneOfReceiver")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_phoneOfReceiver","").commit();
        }
        // Values are stored as text whatever their JSON type, so a numeric amount of 25 reads back
        // as the string 25; the same holds for otpCount.
        if (response.has("amount")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_amount",response.optString("amount")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_amount","").commit();
        }
        if (response.has("productType")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_productType",response.optString("productType")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_productType","").commit();
        }
        if (response.has("otpCount")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_otpCount",response.optString("otpCount")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_otpCount","").commit();
        }
        if (response.has("description")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_description",response.optString("description")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_description","").commit();
        }
        // The source name is stored under transaction_nameOfSrc, not transaction_nameOfMainSrc,
        // while the destination keeps its full name below. Readers must use these exact keys.
        if (response.has("nameOfMainSrc")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_nameOfSrc",response.optString("nameOfMainSrc")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_nameOfSrc","").commit();
        }
        if (response.has("nameOfMainDest")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_nameOfMainDest",response.optString("nameOfMainDest")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_nameOfMainDest","").commit();
        }
        if (response.has("initiatedBy")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_initiatedBy",response.optString("initiatedBy")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_initiatedBy","").commit();
        }
        if (response.has("src")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_src",response.optString("src")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_src","").commit();
        }
        if (response.has("dest")){
            KYApplication.getInstance().getPrefs().edit().putString("transaction_dest",response.optString("dest")).commit();
        }else{
            KYApplication.getInstance().getPrefs().edit().putString("transaction_dest","").commit();
        }
            // Carries no extras; receivers take the data from the preferences written above.
            Intent intent=new Intent("com.create.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }
}
