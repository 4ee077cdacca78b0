/*
 * Handles the withdrawal result. It records the statusCode extra in the static
 * ExtractMoneyActivity.extractFinished and hides loading. It then sets a result for the caller,
 * opens TransactionListActivity with an Extract extra and shows a long toast.
 */
package com.norrilor.kypay.ui.activities.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class WithdrawResultReceiver extends BroadcastReceiver {

	WithdrawResultReceiver(ExtractMoneyActivity activity) {
		this.activity = activity;
	}
	final ExtractMoneyActivity activity;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The value defaults to false when the extra is missing. Because the field is static, it
		// outlives this activity instance.
		ExtractMoneyActivity.extractFinished = intent.getBooleanExtra("statusCode", false);
		activity.hideLoading();
		Intent mIntent = new Intent();
		mIntent.putExtra("withdrawDeposits", "success");
		// The caller receives RESULT_CANCELED with withdrawDeposits set to "success", so it must
		// read the extra rather than the result code.
		activity.setResult(Activity.RESULT_CANCELED, mIntent);
      	Intent innerIntent = new Intent(activity.getApplicationContext(), TransactionListActivity.class);
      	innerIntent.putExtra("Extract", "Extract");
      	activity.startActivity(innerIntent);
		ToastUtils.showLongToast(activity.getResources().getString(R.string.extract_money));
	}
}
