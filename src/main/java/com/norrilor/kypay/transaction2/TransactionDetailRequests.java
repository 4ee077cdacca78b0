/*
 * Builds authorized requests for a single transaction's details and for a paged list of purchase
 * transactions.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.BaseRequest;

import java.util.HashMap;

public class TransactionDetailRequests extends BaseRequest {

    public static JsonObjectRequest createDetailRequest(Context context,final String id) {
        // The detail path puts a slash before the id, while the list path below appends the id
        // directly.
        String path = ApiUrls.transactionV3AltUrl + "/" + id ;

        // Method 0 is GET in Volley, sent with no body.
        JsonObjectRequest request = new AuthorizedJsonRequest(
                0,
                path, null, new TransactionDetailSuccessListener(context),
                new TransactionDetailErrorListener(context));
        return request;
    }

    public JsonArrayRequest createListRequest(Context context,final String id,int pageSize) {
        // Replaces the queryParams field on each call, so the most recent call decides the
        // parameters.
        queryParams = new HashMap();
        queryParams.put("sort","-update_time");

        queryParams.put("participant_id_me","me");
        queryParams.put("type","purchase");

        // single-element holders shared between the request and its listener
        final int[] page=new int[1];
        // page[0] starts at 0 and currentDates[0] at null. The same array instances go to both
        // TransactionListRequest and TransactionListSuccessListener.
        final String[] currentDates=new String[1];
        String path = ApiUrls.transactionV3Url + id ;
        return new TransactionListRequest(this,
                path,
                new TransactionListSuccessListener(this,page,currentDates, context),  new NoOpErrorListener(this),pageSize,context,page,currentDates);
    }
}
