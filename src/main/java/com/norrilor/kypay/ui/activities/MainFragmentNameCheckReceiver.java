package com.norrilor.kypay.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.transfers.Transfer;
import com.norrilor.kypay.ui.activities.supplemental.SupplementalAgreementActivity;

/**
 * Service account loaded ("com.kypay.serveraccount.success"). The stored review status may have
 * changed, so the header is chosen again. When the answer carries a name check (pact and status
 * both "true", kept in the Transfer's currency and amount), the supplemental agreement opens with
 * it.
 */
class MainFragmentNameCheckReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    MainFragmentNameCheckReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateHeaderVisibility();
        Transfer nameCheck = (Transfer) intent.getSerializableExtra("nameCheck");
        if (nameCheck != null && "true".equals(nameCheck.getCurrency()) && "true".equals(nameCheck.getAmount())) {
            Intent agreementIntent = new Intent(fragment.getActivity(), SupplementalAgreementActivity.class);
            agreementIntent.putExtra("nameCheck", nameCheck);
            fragment.startActivity(agreementIntent);
        }
    }
}
