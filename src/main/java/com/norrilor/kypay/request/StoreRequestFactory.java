/*
 * Builds two store requests. One is an update of merchant details sent through PatchUserRequest to
 * the user endpoint for a given id. The other is an instance-based GET of industry dictionary
 * entries filtered by category and parent id. The merchant body is built from Payment and its
 * merchant getters. The industry request sets the inherited queryParams field before calling
 * buildUrl.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.orders.Payment;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreRequestFactory extends BaseRequest {


    public static JsonObjectRequest createMerchantInfoRequest(final Context context, final String id,
                                                                 Payment payment) {
        // The id is appended directly to the user endpoint.
        String uri = ApiUrls.userUrl + id;

        // The body shape is a merchant object whose address holds city, details, province and
        // region, and whose geoLocation holds latitude and longitude.
        JSONObject address = new JSONObject();
        JSONObject merchant = new JSONObject();
        JSONObject gps = new JSONObject();

        try {
            // getMerchant() is called for each field, so a null merchant throws
            // NullPointerException, which the JSONException catch does not handle.
            gps.put("latitude", payment.getMerchant().getLatitude());
            gps.put("longitude", payment.getMerchant().getLongitude());
            address.put("city", payment.getMerchant().getCity());
            address.put("details", payment.getMerchant().getDetails());
            address.put("province", payment.getMerchant().getProvince());
            address.put("region", payment.getMerchant().getRegion());
            // Each key is filled from the Payment getter on its line. For example, phone comes
            // from getCurrency() and businessNumber from getAmount().
            merchant.put("name", payment.getReference());
            merchant.put("phone", payment.getCurrency());
            merchant.put("businessNumber", payment.getAmount());
            merchant.put("storeShop", payment.getStatus());
            merchant.put("inviteCode", payment.getChannel());
            merchant.put("profession", payment.getMethod());
            merchant.put("businessPhone", payment.getBankCode());
            merchant.put("description", payment.getBankNo());
            merchant.put("address", address);
            merchant.put("geoLocation", gps);

        } catch (JSONException e) {
            // On a JSONException the merchant object is still sent, holding only the keys added
            // before the failure.
            e.printStackTrace();
        }

        LogUtils.logVerbose("sf", merchant.toString());

        // Method 2 is PUT. Both listeners do nothing, so callers learn the outcome from
        // PatchUserRequest's perfect-message broadcasts.
        JsonObjectRequest request = new PatchUserRequest(2, uri, merchant, new StoreNoopSuccessListener(), new StoreNoopErrorListener(), context);
        return request;
    }

    /**
     * Request to fetch Industry.
     *
     * @param category, which category should fetch.
     * @param parent,   id of parent
     */
    public JsonArrayRequest createIndustryRequest(Context context, final String category, final String parent) {
        // A new map replaces the field on every call, so an earlier call's parameters no longer
        // sit in it.
        this.queryParams = new HashMap<String, String>();
        queryParams.put("parentId", parent);
        queryParams.put("category", category);
        String uri = buildUrl(ApiUrls.dictionaryUrl);

        // category and parent also go to IndustryListener, which uses them to choose the list type
        // it broadcasts.
        return new IndustryRequest(this, uri, new IndustryListener(this, category, parent, context), new IndustryErrorListener(this, context));
    }
}
