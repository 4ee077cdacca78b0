/*
 * Shows the cancel-transaction screen as a fragment. The back arrow pops this fragment off the
 * activity's back stack. The cancel button queues a cancel request on the application's shared
 * request queue, but only when the account field has text. Touches on the root view are consumed
 * by onTouch.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;

public class CancelTransactionFragment extends AbstractBaseFragement implements
		View.OnClickListener, View.OnTouchListener {
	private EditText accountInput;
	/**
	 * Three reason labels are resolved from the application's resources when the fragment object
	 * is constructed, so they do not depend on the fragment being attached to an activity.
	 */
	private String[] reasonItems = {
			KYApplication.getInstance().getResources()
					.getString(R.string.consultation_cancel),
			KYApplication.getInstance().getResources()
					.getString(R.string.other_way),
			KYApplication.getInstance().getResources()
					.getString(R.string.a_lack_of) };

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left_back:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.btn_cancel:
			// An empty account field makes the click a no-op: no loading indicator, no request and
			// no message.
			if (!accountInput.getText().toString().isEmpty()) {
				showLoading();
				KYApplication.getInstance().getRequestQueue().add(TransactionRequests
						.cancelTransaction(getActivity(), "", "", "", ""));
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cancel_transaction,
				container, false);
		// Because onTouch returns true, touches on empty parts of this screen stop here instead of
		// reaching views behind it.
		v.setOnTouchListener(this);
		bindViews(v);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * bind the views
	 */
	public void bindViews(final View v) {
		((Button) v.findViewById(R.id.btn_cancel)).setOnClickListener(this);
		accountInput = (EditText) v.findViewById(R.id.title_opsite_accout);

		((TextView) v.findViewById(R.id.tv_center_title)).setText(getResources().getString(R.string.title_cancel_trans));
		((ImageView) v.findViewById(R.id.iv_left_back))
				.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
