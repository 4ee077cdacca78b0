/*
 * Builds two requests from the stored user id: a bill-list array request with a sort parameter,
 * and a repayment-amount GET. Each passes this instance as owner to its request and listeners.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.KYApplication;

public class OrderApi extends BaseRequest {
    public JsonArrayRequest createOrderListRequest(Context context) {
        String id = KYApplication.getInstance().getPrefs().getString("id", "");
        // The sort parameter is joined with "&", so billingByUserUrl is expected to open the query
        // string that the id completes.
        String url = ApiUrls.billingByUserUrl + id + "&sort=-interval_start";
        return new AuthJsonRequest(this, url, new AccountBillListener(this,
                context), new AccountBillErrorListener(this, context));
    }

    public JsonObjectRequest createStoreRequest(Context context) {
        String id = KYApplication.getInstance().getPrefs().getString("id", "");
        String url = ApiUrls.appBillUrl + id;
        return new RepaymentAmountRequest(this, 0, url, null,
                new RepaymentAmountListener(this, context), new RepaymentErrorListener(this), context);
    }
}
