/*
 * Builds Volley requests for account flows: a verification code GET, a register-to-SSO POST, a
 * POST that checks whether phone and identity or store details already exist, and a registration
 * POST. The first two builders are static. The other two use the factory instance as owner of the
 * request and listener objects they create. Each returned request only runs once the caller adds
 * it to a Volley queue, and its results come back through the paired listeners or request
 * subclass, not through the return value.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.SharedPreferences;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.orders.Address;
import com.norrilor.kypay.orders.Customer;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequestFactory extends BaseRequest {

    private final SharedPreferences preferences = KYApplication.getInstance().getPrefs();

    /**
     * Short-term verification code
     */

    public static JsonObjectRequest createVerifyCodeRequest(final Context context, final String orderId, final String code) {
        // The code is appended to the query string without URL encoding, so it must contain only
        // URL-safe characters. For example, orderId "42" and code "1234" give
        // identificationByIdUrl + "42?code=1234".
        String queryPath = ApiUrls.identificationByIdUrl + orderId + "?code=" + code;

        // Method 0 is Volley's GET and the body is null; both listeners discard the outcome.
        JsonObjectRequest request = new VerificationCodeQueryRequest(0, queryPath,
                null,
                new CodeNoopSuccessListener(), new CodeNoopErrorListener(),
                context);

        return request;
    }


    public static JsonObjectRequest createRegisterToSsoRequest(final Context context, JSONObject jsonObject) {
        String queryPath = ApiUrls.onServer("http://203.0.113.10:9000/mobile/v3_0_4/registertosso");

        // Method 1 is POST and the caller's JSON object is the body. RegisterToSsoRequest
        // broadcasts success or failure from its parse hooks, which is why both listeners here do
        // nothing.
        JsonObjectRequest request = new RegisterToSsoRequest(1,
                queryPath,
                jsonObject,
                new AccountNoopSuccessListener(), new AccountNoopErrorListener(),
                context);

        return request;
    }


    /**
     * create check phone request.
     *
     * @param checkType  商家或用户
     */
    public JsonObjectRequest createCheckPhoneRequest(Context context, Address address, String checkType) {

        // The body has the shape {"checks": {key: value + "##exist", ...}}. For example, a line1
        // of "555" is sent as "555##exist".
        JSONObject json_params = new JSONObject();
        JSONObject check_params = new JSONObject();
        try {

            // Only the exact string "person" selects the personal check, which sends phone from
            // line1 and idCardCode from line2. Any other value, including null, sends phone,
            // store_name from state and businessLicenseNo from country.
            if ("person".equals(checkType)) {
                check_params.put("phone", address.getLine1() + "##exist");
                check_params.put("idCardCode", address.getLine2() + "##exist");
                json_params.put("checks", check_params);
            } else {
                check_params.put("phone", address.getLine1() + "##exist");
                check_params.put("store_name", address.getState() + "##exist");
                check_params.put("businessLicenseNo", address.getCountry() + "##exist");
                json_params.put("checks", check_params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logVerbose("sf", json_params.toString());
        String uri = ApiUrls.checkOnlyUrl;

        // The same checkType goes to the success listener so it reads back the fields that match
        // what was sent; method 1 is POST.
        return new CheckPhoneRequest(this, 1, uri, json_params, new CheckPhoneSuccessListener(this, checkType, context), new CheckPhoneErrorListener(this, context));
    }


    /**
     * Create a registration request
     */
    public JsonObjectRequest createRegisterRequest(Context context, Customer customer) {
        // A null customer skips every put, and the request body becomes an empty JSON object.
        Map params = new HashMap();

        if (customer != null) {

            // getEmail() supplies the role string, and equals is called on it, so a customer whose
            // getEmail() is null throws NullPointerException here.
            String type = customer.getEmail();
            // REGULAR sends idCard from getMobile() and an empty businessNumber. Any other type
            // sends an empty idCard and a businessNumber from getPostalCode().
            if (type.equals("REGULAR")) {
                params.put("idCard", customer.getMobile());// 身份证号码
                params.put("name", customer.getFirstName());// 用户姓名
                params.put("type", customer.getEmail()); // 用户角色
                params.put("password", customer.getLastName()); // 密码
                params.put("phone", customer.getPhone());// 手机号码
                // A null country becomes an empty string, so the inviteCode key is always present;
                // the other branch does the same with an if/else.
                params.put("inviteCode", customer.getCountry() == null ? "" : customer.getCountry());// 邀请码
                params.put("businessNumber", "");// 营业执照

            } else {
                params.put("idCard", "");// 身份证号码
                params.put("name", customer.getFirstName());
                params.put("type", customer.getEmail()); // 用户角色
                params.put("password", customer.getLastName()); // 密码
                params.put("phone", customer.getPhone());
                params.put("businessNumber", customer.getPostalCode());// 营业执照
                if (customer.getCountry() != null) {
                    params.put("inviteCode", customer.getCountry());// 邀请码
                } else {
                    params.put("inviteCode", "");// 邀请码
                }
            }

            // Both branches end up sending these four keys as empty strings.
            params.put("description", "");
            params.put("businessPhone", "");
            params.put("profession", "");
            params.put("storeShop", "");
        }

        JSONObject param = new JSONObject(params);
        String uri = ApiUrls.registerUrl;
        // Method 1 is POST, and the factory instance is passed as owner to the request and both
        // listeners.
        JsonObjectRequest registre = new RegisterRequest(this, 1, uri,
                param,
                new IgnoreResponseListener(this), new IgnoreErrorListener(this), context);
        return registre;
    }
}
