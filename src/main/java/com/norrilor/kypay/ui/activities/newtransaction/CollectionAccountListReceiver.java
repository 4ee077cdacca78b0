/*
 * Handles the broadcast sent when the collection account list request succeeds. It hides the
 * fragment's loading indicator and stores the typed phone number and an "in" transaction status in
 * the app preferences. It then checks the account list from the intent. When the first card's
 * holder is "1" it opens InitCollectionTransactionActivity with the whole list; otherwise it shows
 * the reg_data_error toast.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.cards.Card;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;

/**
 * The broadcast receiver will be triggered when the collection requests
 * completed success.
 */
class CollectionAccountListReceiver extends BroadcastReceiver {
    final CollectionFragment fragment;

    CollectionAccountListReceiver(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        // Each edit is committed on its own with commit(), which writes synchronously, so both
        // values are saved before any next screen starts.
        KYApplication.getInstance()
                .getPreferences()
                .edit()
                .putString("transaction_phone_in",
                        fragment.phoneInput.getText().toString())
                .commit();
        KYApplication.getInstance()
                .getPreferences()
                .edit()
                .putString("transaction_status", "in")
                .commit();
        if (intent.getExtras() != null) {
            ArrayList<Card> list = (ArrayList<Card>) intent.getSerializableExtra("accountList");
            // An empty list does nothing at all: no toast and no navigation.
            if (0 < list.size()) {
                // Only the first card's holder decides the outcome, but the whole list is passed
                // on.
                if ("1".equals(list.get(0)
                        .getHolder())) {
                    Intent data = new Intent(fragment.getActivity(), InitCollectionTransactionActivity.class);
                    data.putExtra("accountList", list);
                    fragment.startActivity(data);
                } else {
                    ToastUtils.showShortToast(fragment.getResources()
                            .getString(R.string.reg_data_error));
                }
            }
        }
    }
}
