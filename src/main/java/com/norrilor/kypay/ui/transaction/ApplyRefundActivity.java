/*
 * Screen where the user types a note and submits either a refund request or a rejection for one
 * transaction through the shared QrTransactionManager singleton. onCreate reads the mode and up to
 * three transaction ids from the intent extras, and the mode picks the title, button text and
 * success wording. A submit click checks the note, starts the request and shows a cancelable
 * progress. The activity is registered as the manager's ResultListener from onResume until onStop
 * or onDestroy, and onSuccess or onFailure closes the screen with result -1.
 */
package com.norrilor.kypay.ui.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.BaseActivity;

import unnamed.DialogUtils;
import unnamed.QrTransactionManager;

/**
 * 申请退款页面
 * 
 */
public class ApplyRefundActivity extends BaseActivity implements
		View.OnClickListener, QrTransactionManager.ResultListener {

	private String transactionId;
	private String initialTransactionId;
	private String refundTransactionId;
	private Button rightButton;
	private EditText messageInput;
	private Button submitButton;
	private TextView titleView;
	private ImageView backImage;
	private String userType;
	/**
	 * Stays 0 until the first submit and is overwritten by each later submit.
	 */
	private long requestId = 0;
	/**
	 * Appended after a comma in the success toast; it is empty in reject mode, so that toast then
	 * carries only the button text and the success suffix.
	 */
	private String successMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getSupportActionBar().hide();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refound_layout);
		messageInput = (EditText) findViewById(R.id.message_content);
		submitButton = (Button) findViewById(R.id.btn_refues_btn);
		submitButton.setOnClickListener(this);
		// Each missing extra leaves its field null, and the null values are passed on unchanged to
		// requestRefund.
		if (getIntent().hasExtra("comm_user_type")) {
			userType = getIntent().getStringExtra("comm_user_type");
		}
		if (getIntent().hasExtra("transaction_id")) {
			transactionId = getIntent().getExtras().getString(
					"transaction_id");
		}
		if (getIntent().hasExtra("transaction_id_initial_by")) {
			initialTransactionId = getIntent().getExtras().getString(
					"transaction_id_initial_by");
		}
		if (getIntent().hasExtra("transaction_id_refund")) {
			refundTransactionId = getIntent().getExtras().getString(
					"transaction_id_refund");
		}

		((LinearLayout) findViewById(R.id.layout_title))
				.setOnClickListener(this);
		backImage = (ImageView) findViewById(R.id.return_back_img);
		backImage.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.tv_title);

		// Because the literal comes first, a null userType falls into the else branch, which is
		// refund mode.
		if ("refuse_type_reject".equals(userType)) {
			titleView.setText(getResources().getString(R.string.receiv_refuse));
			submitButton.setText(getResources().getString(R.string.receiv_refuse));
			successMessage = "";
		} else {
			titleView.setText(getResources().getString(R.string.refund_declined));
			submitButton.setText(getResources().getString(R.string.refund_declined));
			successMessage = getResources().getString(R.string.apply_success);
		}
	}

	@Override
	public void onBackPressed() {
		// 0 equals Activity.RESULT_CANCELED, so the caller sees the screen closed without a
		// result.
		this.setResult(0);
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Pairs with the register call in onResume, so the listener is dropped as soon as the
		// screen is no longer visible.
		QrTransactionManager.getInstance().unregister(this);

		super.onStop();
	}

	@Override
	protected void onResume() {
		QrTransactionManager.getInstance().register(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		QrTransactionManager.getInstance().unregister(this);

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_back_img
				|| v.getId() == R.id.layout_title) {
			this.onBackPressed();
		} else if (v.getId() == R.id.btn_refues_btn) {

			String notes = messageInput.getEditableText().toString().trim();

			// trim() turns a note made only of whitespace into an empty string, which is rejected
			// here with an alert.
			if (notes == null || notes.length() == 0) {
				DialogUtils.showAlert(ApplyRefundActivity.this,
						R.string.invalid_value_title, R.string.invalid_notes);
				return;
			} else {
				// The returned id is kept so a cancel of the progress can target this request. The
				// callback closes the screen with result 0 only when the request was canceled.
				requestId = QrTransactionManager.getInstance().requestRefund(
						transactionId, initialTransactionId, refundTransactionId,
						notes);

				showProgress(requestId, new OnCancelCallback() {

					@Override
					public void onResult(boolean canceled) {
						if (canceled) {
							ApplyRefundActivity.this.setResult(0);
							ApplyRefundActivity.this.finish();
						}
					}
				});
			}
		}
	}

	@Override
	public void onSuccess() {
		dismissProgress();

		// The callback thread is not fixed by this class, so the toast and finish are posted to
		// the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				// The message is built as button text + refund_refuse_ok + "," + successMessage,
				// for example "<button text><ok text>,<apply_success text>" in refund mode.
				Toast.makeText(ApplyRefundActivity.this, submitButton.getText().toString()+getResources().getString(R.string.refund_refuse_ok)+"," +successMessage, Toast.LENGTH_SHORT)
						.show();
				ApplyRefundActivity.this.setResult(-1);
				ApplyRefundActivity.this.finish();
			}
		});
	}

	@Override
	public void onFailure() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				showToast(getString(R.string.transaction_refund_faild));
				// -1 equals Activity.RESULT_OK, the same code that onSuccess sets.
				ApplyRefundActivity.this.setResult(-1);
				ApplyRefundActivity.this.finish();
			}
		});
	}
}
