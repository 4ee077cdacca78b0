/*
 * Builds the password-recovery and verification-code requests; each method assembles a JSON body
 * and a request subclass that broadcasts its own outcome. State passes between calls through the
 * app preferences held in sharedPreferences. The gain-id reply stores the version that
 * verification later sends as If-Match. The stored Location supplies the id for the verification
 * and reset URLs, so it must be saved before those two requests are built.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.SharedPreferences;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.contacts.Recipient;
import com.norrilor.kypay.contacts.Token;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequests extends BaseRequest {

    /**
     * Read when the instance is created, so KYApplication must already exist; the listeners and
     * requests built here share this reference.
     */
    final SharedPreferences sharedPreferences = KYApplication.getInstance().getPrefs();

    public static JsonObjectRequest createMessageRequest(Context context, Token token, boolean isForget) {
        Map<String, String> params = new HashMap<String, String>();
        // The token's key is sent as messageType and its secret as recipient, in a POST (method
        // 1).
        params.put("messageType", token.getKey());
        params.put("recipient", token.getSecret());
        JSONObject jsonRequest = new JSONObject(params);
        JsonObjectRequest request = new MessageGainCodeRequest(1, ApiUrls.identificationUrl, jsonRequest, new NoopJsonListener(), new NoopErrorListener(), context);

        return request;
    }

    // Last path segment of the stored "Location" value
    private String extractLocationId() {
        // Takes everything after the last slash, so .../recover/42 gives 42. A value with no slash
        // is returned whole, since lastIndexOf gives -1, and a missing Location gives an empty id.
        return sharedPreferences.getString("Location", "").substring(
                sharedPreferences.getString("Location", "").lastIndexOf("/") + 1,
                sharedPreferences.getString("Location", "").length()
        );
    }

    public JsonObjectRequest createChangePasswordRequest(Context context, Token token) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("messageType", token.getKey());
            requestBody.put("recipient", token.getSecret());
            // changePassword is sent as the string true, not as a JSON boolean. A JSONException is
            // only printed, and the request is still built.
            requestBody.put("changePassword", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new GainCodeRequest(this, 1,
                ApiUrls.identificationUploadUrl, requestBody, new GainCodeSuccessListener(this),
                new GainCodeErrorListener(this), context);

        return request;
    }

    public JsonObjectRequest createVerificationRequest(Context context, Recipient recipient) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("verification", recipient.getType());
            requestBody.put("code", recipient.getCode());
            requestBody.put("phone", recipient.getPhone());
            requestBody.put("issued", recipient.getTime());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With a stored id of 42, the PUT (method 2) goes to passwordCheckUrl/42?light=true.
        String url = ApiUrls.passwordCheckUrl + "/" + extractLocationId() + "?light=true";
        JsonObjectRequest request = new VerificationCodeRequest(this, 2, url,
                requestBody, new VerificationSuccessListener(this), new VerificationErrorListener(
                this), context);

        return request;
    }

    public JsonObjectRequest createGainIdRequest(Context context, String phoneNumber) {

        // Replaces the static queryParams shared by every BaseRequest, so buildUrl adds the phone
        // parameter here. The phone also stays in the map for any later buildUrl call.
        queryParams = new HashMap<String, String>();
        queryParams.put("phone", phoneNumber);

        JsonObjectRequest request = new LocationSavingRequest(this, 0,
                buildUrl(ApiUrls.passwordAffirmUrl), null, new GainIdSuccessListener(this, context),
                new GainIdErrorListener(this, context));

        return request;
    }

    public JsonObjectRequest createResetPasswordRequest(Context context, String passwordId,
                                                         String newPassword) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("newPassword", newPassword);
            requestBody.put("ownerId", passwordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // passwordId is sent as ownerId beside the new password, and the POST goes to the same
        // Location-derived id as verification.
        String url = ApiUrls.passwordRecoverBaseUrl + "/" + extractLocationId() + "?light=true";
        JsonObjectRequest request = new ChangePasswordRequest(this, 1, url,
                requestBody, new OwnedNoopJsonListener(this),
                new OwnedNoopErrorListener(this), context);

        return request;
    }
}
