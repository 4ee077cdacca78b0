/*
 * Handles the broadcast sent when the payment account list request succeeds. It hides loading and
 * saves an "out" transaction status and the phone number from phoneEdit to the preferences. It
 * then checks the list from the intent. If the first card's holder is "1" it opens
 * InitPaymentTransactionActivity with the list; otherwise it shows the reg_data_error toast.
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
 * Account list success receiver
 */
class PaymentAccountListReceiver extends BroadcastReceiver {
    final PaymentFragment fragment;

    PaymentAccountListReceiver(final PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        // Both preference edits use commit(), which writes synchronously before the next screen is
        // started.
        KYApplication.getInstance()
                .getPreferences()
                .edit()
                .putString("transaction_status", "out")
                .commit();
        KYApplication.getInstance()
                .getPreferences()
                .edit()
                .putString("transaction_phone_out",
                        fragment.phoneEdit.getText().toString())
                .commit();
        if (intent.getExtras() != null) {
            ArrayList<Card> list = (ArrayList<Card>) intent.getSerializableExtra("accountList");
            // An empty list ends here with no toast and no navigation.
            if (0 < list.size()) {
                // Only the first card's holder is checked; the full list goes to the next
                // activity.
                if ("1".equals(list.get(0)
                        .getHolder())) {
                    Intent data = new Intent(fragment.getActivity(), InitPaymentTransactionActivity.class);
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
