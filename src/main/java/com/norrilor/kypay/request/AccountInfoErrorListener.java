/*
 * On a failed account-info request, broadcasts locally a fail intent carrying an AccountInfo whose
 * money fields are all "0.00" and whose message flag is "0", so receivers can still show zeros. A
 * 401 status also calls BaseRequest.sendRestartBroadcast, after the fail broadcast.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.model.AccountInfo;

final class AccountInfoErrorListener implements Response.ErrorListener {
    final Context context;

    AccountInfoErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Intent intent = new Intent("com.kypay.account_info_fail");
        // Each amount is set explicitly rather than relying on AccountInfo's defaults.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAvailableFunds("0.00");
        accountInfo.setLockedFunds("0.00");
        accountInfo.setIncomeFunds("0.00");
        accountInfo.setCreditLine("0.00");
        accountInfo.setHasNewMessage("0");
        accountInfo.setHasSecuredAmount("0.00");
        accountInfo.setIndemnityAmountDfb("0.00");
        accountInfo.setIndemnityAmountQyd("0.00");
        accountInfo.setIndemnityAmount("0.00");
        accountInfo.setBonusFunds("0.00");
        accountInfo.setCashFunds("0.00");

        Bundle bundle = new Bundle();
        bundle.putSerializable("accountInfo", accountInfo);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The null check comes first because errors with no server reply, such as timeouts, carry
        // no networkResponse.
        if (null != error.networkResponse && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
    }
}
