/*
 * Turns one transaction-detail JSON object into a Transaction and announces it with a local
 * broadcast. Each known key that is present is copied into a Transaction setter, often one whose
 * name differs from the key, so code that reads the Transaction must use the same pairing. The
 * transaction id is also written to the app preferences, and totalAmount is added to the broadcast
 * as a separate extra. The result intent is created once per listener and filled in during
 * onResponse.
 */
package com.norrilor.kypay.transaction2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transactions.Status;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class TransactionDetailSuccessListener implements Response.Listener<JSONObject> {
   final Context context;
   /**
    * Created in the constructor with the success action; onResponse adds its extras to this same
    * instance before sending it.
    */
   Intent resultIntent;

   TransactionDetailSuccessListener(Context context) {
      this.context = context;
      this.resultIntent = new Intent("com.auto.heavenpie.get_success");
   }

   @Override
   public void onResponse(JSONObject response) {
      LogUtils.logVerbose("sf", response.toString());
      Transaction transaction = new Transaction();
      if(response.has("id")) {
         // The id is stored through setFee; opt(...).toString() also keeps a numeric id as text,
         // so 42 becomes "42".
         transaction.setFee(response.opt("id").toString());
         // commit() writes synchronously, so the id is saved before the broadcast below is sent.
         KYApplication.getInstance().getPrefs().edit().putString("prefrence_transaction_id", response.optString("id")).commit();
      }

      if(response.has("phoneOfPayer")) {
         transaction.setBankNo(response.optString("phoneOfPayer"));
      }

      if(response.has("phoneOfReceiver")) {
         transaction.setMemo(response.optString("phoneOfReceiver"));
      }

      if(response.has("src")) {
         transaction.setFeeCurrency(response.optString("src"));
      }

      if(response.has("status")) {
         // The raw status text is normalised by passing it through Status.fromValue and storing
         // the result of that value's getValue().
         transaction.setStatus(Status.fromValue(response.optString("status")).getValue());
      }

      if(response.has("dest")) {
         transaction.setRate(response.optString("dest"));
      }

      if(response.has("initiatedBy")) {
         transaction.setPayerName(response.optString("initiatedBy"));
      }

      if(response.has("description")) {
         transaction.setNote(response.optString("description"));
      }

      if(response.has("totalAmount")) {
         transaction.setAmount(response.optString("totalAmount"));
         // totalAmount goes into the Transaction and also straight onto the intent, so receivers
         // can read it without the Transaction.
         this.resultIntent.putExtra("constant_account_pay_receive", response.optString("totalAmount"));
      }

      if(response.has("otpCount")) {
         // optInt gives 0 for an otpCount that is not numeric, instead of throwing.
         transaction.setCount(response.optInt("otpCount"));
      }

      if(response.has("feeAmount")) {
         transaction.setUpdatedAt(response.optString("feeAmount"));
      }

      if(response.has("type")) {
         transaction.setTag(response.optString("type"));
      }

      if(response.has("number")) {
         transaction.setPayeeName(response.optString("number"));
      }

      if(response.has("createTime")) {
         transaction.setCurrency(response.optString("createTime"));
      }

      if(response.has("updateTime")) {
         transaction.setChannel(response.optString("updateTime"));
      }

      if(response.has("nameOfMainSrc")) {
         transaction.setReference(response.optString("nameOfMainSrc"));
      }

      if(response.has("nameOfMainDest")) {
         transaction.setPayeeAccount(response.optString("nameOfMainDest"));
      }

      if(response.has("nameOfSrc")) {
         transaction.setCreatedAt(response.optString("nameOfSrc"));
      }

      if(response.has("nameOfDest")) {
         transaction.setPayerAccount(response.optString("nameOfDest"));
      }

      if(response.has("src")) {
         transaction.setFeeCurrency(response.optString("src"));
      }

      if(response.has("finalAmount")) {
         transaction.setPayTime(response.optString("finalAmount"));
      }

      if(response.has("endTime")) {
         transaction.setExtra(response.optString("endTime"));
      }

      // the payer's refund takes precedence over the receiver's
      if(response.optJSONObject("refund") != null) {
         // An empty or missing payer refund falls back to the receiver's value, which may also be
         // empty.
         if(!TextUtils.isEmpty(response.optJSONObject("refund").optString("refundOfPayer"))) {
            transaction.setBankName(response.optJSONObject("refund").optString("refundOfPayer"));
         } else {
            transaction.setBankName(response.optJSONObject("refund").optString("refundOfReceiver"));
         }
      }

      if(response.has("operator")) {
         transaction.setReason(response.optString("operator"));
      }

      // The Transaction is added as an extra under its own key, next to any totalAmount extra set
      // above.
      this.resultIntent.putExtra("constant_trans", transaction);
      LocalBroadcastManager.getInstance(this.context).sendBroadcast(this.resultIntent);
   }
}
