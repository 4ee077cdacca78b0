/*
 * Builds the password-change request: a JSON body with oldPassword and newPassword, sent with PUT
 * to the password endpoint and paired with listeners that broadcast the outcome.
 */
package com.norrilor.kypay.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordRequestFactory extends BaseRequest {

    public static JsonObjectRequest createUpdatePasswordRequest(Context context, String oldPassword, String newPassword) {
        JSONObject jsonRequest = new JSONObject();
        try {
            // A null password leaves its key out of the body, because JSONObject.put with a null
            // value removes the key.
            jsonRequest.put("oldPassword", oldPassword);
            jsonRequest.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new UpdatePasswordRequest(
                Request.Method.PUT,
                ApiUrls.passwordMeUrl,
                jsonRequest,
                new UpdatePasswordSuccessListener(context),
                new UpdatePasswordErrorListener(context),
                context);
    }

}
