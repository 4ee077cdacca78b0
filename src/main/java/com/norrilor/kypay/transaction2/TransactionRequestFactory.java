/*
 * Static factories for two POST requests with one-field JSON bodies: a phone number sent to
 * ApiUrls.speechIdentifyUrl and a transaction string sent to ApiUrls.transactionSpeechUrl, each
 * built with the given context and fixed listeners.
 */
package com.norrilor.kypay.transaction2;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRequestFactory extends BaseRequest {
   public static JsonObjectRequest createPhoneRequest(Context context, String phoneNum) {
      JSONObject body = new JSONObject();

      try {
         // If put fails, the exception is only printed and the request is still built with an
         // empty body.
         body.put("phoneNum", phoneNum);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // Method 1 is Volley's Request.Method.POST.
      return new SoundSpeechRequest(1, ApiUrls.speechIdentifyUrl, body, new EmptyResponseListener(), new SilentErrorListener(), context);
   }

   public static JsonObjectRequest createTransactionRequest(Context context, String transaction) {
      JSONObject body = new JSONObject();

      try {
         body.put("transaction", transaction);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return new SoundOtpRequest(1, ApiUrls.transactionSpeechUrl, body, new SilentResponseListener(), new DiscardErrorListener(), context);
   }
}
