/*
 * Builds the frozen-amount list request, first resetting the inherited queryParams to an empty
 * map, and passes this instance as owner to the request and both listeners.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonArrayRequest;
import android.content.Context;

import java.util.HashMap;

public class FrozenAmountApi extends BaseRequest{

    public static int counter = 0;

    public JsonArrayRequest createFrozenAmountRequest(Context context) {
        queryParams = new HashMap<>();
        return new FrozenAmountRequest(this, ApiUrls.lockTransactionMeUrl,
                new FrozenAmountListener(this, context),
                new FrozenAmountErrorListener(this), context);
    }
}
