/*
 * Request that reports an upload outcome through local broadcasts before Volley's normal parsing.
 * A network error sends the fail action, with the HTTP status as response_error_code when a
 * response arrived. A response with a Location header sends the success action carrying that
 * header. It also saves the text after the first meta/ in that header as legalFileId in the
 * settings preferences. Headers carry the bearer token and a vendor JSON content type.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CreateImageRequest extends JsonObjectRequest {

    final AuthRequests factory;
    final Context context;

    CreateImageRequest(AuthRequests factory, int method, String uri, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener handlerpro, Context context) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError paramAVolleyError) {
        Intent intent = new Intent("com.kypay.CreateImageid.fail");
        if (paramAVolleyError.networkResponse != null) {
            intent.putExtra("response_error_code", paramAVolleyError.networkResponse.statusCode);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(paramAVolleyError);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse parseResponse) {
        if (parseResponse.headers.containsKey("Location")) {
            Intent intent = new Intent("com.kypay.createImageid.success");
            intent.putExtra("Location", (String) parseResponse.headers.get("Location"));
            String imageLocation = (String) parseResponse.headers.get("Location");
            // For a Location ending in meta/42 this yields 42. If meta/ is absent, indexOf gives
            // -1 and the id is the whole header minus its first four characters.
            String legalFileId = imageLocation.substring(imageLocation.indexOf("meta/") + 5);
            // commit() writes synchronously, so the id is saved before the success broadcast goes
            // out.
            KYApplication.getInstance().getSettingsPrefs().edit().putString("legalFileId", legalFileId).commit();
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(parseResponse);
    }

    @Override
    public Map getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", BaseRequest.bearerToken());
        headers.put("Content-Type", "application/vnd.kaiyuan.platform.file+json");
        return headers;
    }
}
