/*
 * Turns a JSON array of transaction summaries into a list of Transaction objects and sends it in a
 * list-success local broadcast. Each entry copies its known keys into Transaction setters, several
 * with unrelated names, and derives an order-number value from updateTime. The broadcast also
 * carries the total count and CurrentDate that TransactionListRequest stored in the shared
 * one-element arrays while parsing the same response, so both classes must be built with the same
 * arrays.
 */
package com.norrilor.kypay.transaction2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.norrilor.kypay.transactions.Status;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TransactionListSuccessListener implements Response.Listener<JSONArray> {
   final Context context;
   /**
    * Index 0 of both arrays is filled by TransactionListRequest.parseNetworkResponse before
    * onResponse runs; if the header was missing, it keeps its earlier value.
    */
   final String[] currentDates;
   final TransactionDetailRequests repository;
   final int[] totals;

   TransactionListSuccessListener(TransactionDetailRequests repository, int[] totals, String[] currentDates, Context context) {
      this.repository = repository;
      this.totals = totals;
      this.currentDates = currentDates;
      this.context = context;
   }

   @Override
   public void onResponse(JSONArray response) {
      LogUtils.logError("responseresponse ==" + response);
      ArrayList transactions = new ArrayList();
      // The length is read once; an empty array skips the loop and still broadcasts an empty list
      // along with the totals.
      int length = response.length();
      int index = 0;

      // a malformed entry stops parsing; the entries read so far are still broadcast
      while(index < length) {
         try {
            JSONObject item = (JSONObject)response.get(index);
            Transaction transaction = new Transaction();
            if(item.has("phoneOfPayer")) {
               transaction.setBankNo(item.optString("phoneOfPayer"));
            }

            if(item.has("createTime")) {
               transaction.setCurrency(item.optString("createTime"));
            }

            if(item.has("initiatedBy")) {
               transaction.setPayerName(item.optString("initiatedBy"));
            }

            // status is normalised through Status.fromValue, as in the detail listener.
            if(item.has("status")) {
               transaction.setStatus(Status.fromValue(item.optString("status")).getValue());
            }

            if(item.has("otpCount")) {
               // Integer.parseInt throws NumberFormatException for an empty or non-numeric
               // otpCount. The catch below handles it like a JSON error, so parsing stops and the
               // entries read so far are broadcast.
               transaction.setCount(Integer.parseInt(item.optString("otpCount")));
            }

            if(item.has("feeAmount")) {
               transaction.setUpdatedAt(item.optString("feeAmount"));
            }

            if(item.has("updateTime")) {
               String updateTime = item.optString("updateTime");
               transaction.setChannel(updateTime);
               // setOrderNo receives CommonUtils.formatYearMonth applied to the same text, while
               // setChannel keeps the raw updateTime.
               transaction.setOrderNo(CommonUtils.formatYearMonth(updateTime));
            }

            if(item.has("number")) {
               transaction.setPayeeName(item.optString("number"));
            }

            if(item.has("type")) {
               transaction.setTag(item.optString("type"));
            }

            if(item.has("productType")) {
               // productType fills setType, while type fills setTag above.
               transaction.setType(item.optString("productType"));
            }

            if(item.has("version")) {
               // As with otpCount, a version that is not a whole number stops parsing at this
               // entry.
               transaction.setVersion(Long.valueOf(Long.parseLong(item.optString("version"))));
            }

            if(item.has("amount")) {
               transaction.setAmount(item.optString("amount"));
            }

            if(item.has("id")) {
               // The id is read with optString, which turns a numeric 42 into "42".
               transaction.setFee(item.optString("id"));
            }

            if(item.has("dest")) {
               transaction.setRate(item.optString("dest"));
            }

            if(item.has("phoneOfReceiver")) {
               transaction.setMemo(item.optString("phoneOfReceiver"));
            }

            if(item.has("description")) {
               transaction.setNote(item.optString("description"));
            }

            if(item.has("nameOfMainSrc")) {
               transaction.setReference(item.optString("nameOfMainSrc"));
            }

            if(item.has("nameOfMainDest")) {
               transaction.setPayeeAccount(item.optString("nameOfMainDest"));
            }

            if(item.has("src")) {
               transaction.setFeeCurrency(item.optString("src"));
            }

            if(item.has("subTransactionType")) {
               transaction.setSubject(item.optString("subTransactionType"));
            }

            if(item.has("typeDesc")) {
               transaction.setSettleTime(item.optString("typeDesc"));
            }

            // Only entries that parsed completely are added; index advances only on success, and
            // the break below leaves the loop on failure.
            transactions.add(transaction);
            ++index;
         } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            break;
         }
      }

      Intent intent = new Intent("com.auto.heavenpie.list.success");
      Bundle bundle = new Bundle();
      // putSerializable accepts the list because ArrayList is Serializable; receivers read it back
      // under the same key.
      bundle.putSerializable("transaction_list_bean_branch", transactions);
      // TOTAL_NUM is the count from Content-Range, not the number of entries on this page.
      bundle.putInt("TOTAL_NUM", this.totals[0]);
      // This may be null when the CurrentDate header was absent or was never stored.
      bundle.putString("CurrentDate", this.currentDates[0]);
      intent.putExtras(bundle);
      LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
   }
}
