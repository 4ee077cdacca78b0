/*
 * Click handler that opens the phone dialer with the bound branch's number already filled in,
 * using a tel: URI built from ShopInfo.getPhone(); the dial action only fills in the dialer and
 * does not place the call.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norrilor.kypay.model.ShopInfo;

class LbsDialClickListener implements View.OnClickListener {
    final LbsViewActivity activity;
    final ShopInfo branch;

    LbsDialClickListener(LbsViewActivity activity, ShopInfo branch) {
        this.activity = activity;
        this.branch = branch;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.branch.getPhone()));
        intent.setFlags(268435456);
        this.activity.startActivity(intent);
    }
}
