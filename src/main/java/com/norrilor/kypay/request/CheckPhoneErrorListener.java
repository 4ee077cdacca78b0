package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.util.LogUtils;

class CheckPhoneErrorListener implements com.a.a.u {
    final AccountRequestFactory owner;
    final Context context;

    CheckPhoneErrorListener(AccountRequestFactory factory, Context ctx) {
        this.owner = factory;
        this.context = ctx;
    }

    @Override
    public void a(com.a.a.aa volleyError) {
        LogUtils.logVerbose("http://www.payapp.example/", volleyError.toString());
        if (volleyError.a != null && 401 == volleyError.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.checkphone.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
