/*
 * Receiver-side step that starts a QR transaction: the activity reads an init result and a
 * direction from the intent, lets the user enter an amount and notes, and sends a create request
 * whose id it keeps in createRequestId. On resume it registers with QrTransactionManager and asks
 * it for the transaction by reference to show the masked other party. It then reacts to the
 * manager's callbacks: a matching create success opens ApproveTransactionActivity with the create
 * bean, while failures show dialogs or toasts. Back and the title bar ask before cancelling the
 * transaction, and both cancel outcomes return home. A pending create survives recreation through
 * the saved instance bundle.
 */
package com.norrilor.kypay.ui.transaction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.framework.network.http.RequestResponseCode;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.persistance.bean.transaction.TransactionCreateBean;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitBean;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitResult;
import com.norrilor.kypay.ui.BaseActivity;

import java.util.List;

import unnamed.AppLog;
import unnamed.CreateTransactionRequest;
import unnamed.CscValidator;
import unnamed.DialogUtils;
import com.norrilor.kypay.util.IntentFactory;
import unnamed.JsonMapper;
import unnamed.QrTransactionManager;
import unnamed.RequestManager;
import unnamed.UploadRequest;

/**
 * 类描述： 交易INIT阶段，由接收方输入Amount和notes
 */
public class InitByReceiverTransactionActivity extends BaseActivity implements View.OnClickListener,
		QrTransactionManager.UserQueryCallback, QrTransactionManager.CancelCallback {
	private static final String TAG8 = InitByReceiverTransactionActivity.class.getCanonicalName();

	private TextView partyInfoText;
	private EditText amountEdit;
	private EditText notesEdit;
	private Button nextButton;

	private String transactionType;
	private String transactionDirection;

	private RelativeLayout amountLayout;

	private boolean amountRequired = true;

	private String savedPartyInfo;

	/**
	 * Parsed from the intent extra; it stays null when the extra is missing or unparsable, and
	 * then the next button and the cancel dialog do nothing and no query is made.
	 */
	private TransactionInitResult initResult = null;
	private TransactionCreateBean createBean = null;

	/**
	 * Id of the create request in flight, 0 when none; only a create-success callback carrying
	 * this id moves on to the approve screen.
	 */
	private long createRequestId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//隐藏标题栏
		getSupportActionBar().hide();

		if (getIntent().hasExtra("extra_transaction_init_result")) {
			String initResultJson = getIntent().getExtras().getString("extra_transaction_init_result");
			try {
				// A parse failure is only logged, leaving initResult null.
				initResult = JsonMapper.mapper().readValue(initResultJson, TransactionInitResult.class);
			} catch (Exception e) {
				AppLog.error(TAG8, Log.getStackTraceString(e));
			}
		}

		if (getIntent().hasExtra("extra_transaction_type") && getIntent().hasExtra("extra_transaction_direction")) {

			transactionType = getIntent().getExtras().getString("extra_transaction_type");
			transactionDirection = getIntent().getExtras().getString("extra_transaction_direction");

		}

		setContentView(R.layout.activity_init_by_receiver);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// transactionDirection must have been supplied in the intent, as its equals call picks the
		// title: IN shows receive, anything else shows pay.
		tv_title.setText(transactionDirection.equals(TransactionInitBean.TransactionDirection.IN.getValue()) ?
				getString(R.string.receive) : getString(R.string.pay));
		((LinearLayout)findViewById(R.id.layout_title)).setOnClickListener(this);
		partyInfoText = (TextView) findViewById(R.id.text_view_party_info);

		amountEdit = (EditText) findViewById(R.id.edit_text_tr_amount);

		notesEdit = (EditText) findViewById(R.id.edit_text_tr_receiver_notes);
		// Caps notes at 128 characters.
		notesEdit.setFilters(new InputFilter[]{
						new InputFilter.LengthFilter(128)}
		);

		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		amountLayout = (RelativeLayout) findViewById(R.id.rel_layout_amount);
	}


	@Override
	protected void onResume() {
		super.onResume();
		QrTransactionManager.getInstance().registerListener(this);

		// The transaction is queried only when the network is up and an init result exists; the
		// reply arrives in onTransactionLoaded or onTransactionLoadFailed.
		boolean isNetConn = ConnectivityManager.refreshNetworkState();

		if (isNetConn && initResult != null) {

			QrTransactionManager.getInstance().queryTransaction(initResult.getReference(), false);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the manager stops delivering callbacks to this finished activity.
		QrTransactionManager.getInstance().unregisterListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the pending create id and bean so onRestoreInstanceState can replay the create
		// success for a request that was still pending at save time.
		outState.putLong("request_create_id", createRequestId);
		try {
			outState.putString("create_bean", JsonMapper.mapper().writeValueAsString(createBean));
		} catch (Exception e) {
			e.printStackTrace();
		}

		savedPartyInfo = partyInfoText.getText().toString();
		partyInfoText.setText(savedPartyInfo);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		createRequestId = savedInstanceState.getLong("request_create_id");
		try {
			// Runs only when a create was pending: it reloads the bean and replays onCreateSuccess
			// with the id the manager holds. The approve screen opens only if that id equals the
			// restored one (for example both 42); if the manager has already reset it to 0,
			// nothing opens.
			if (createRequestId != 0) {
				String createResultJson = savedInstanceState.getString("create_bean");
				createBean = JsonMapper.mapper().readValue(createResultJson, TransactionCreateBean.class);
				onCreateSuccess(QrTransactionManager.getInstance().createRequestId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_next:

				if (initResult != null) {

					double amount = 0;

					if (amountRequired) {
						String amountString = amountEdit.getEditableText().toString().trim();

						// A string that is neither integer nor decimal must still pass isAmount;
						// otherwise a format toast is shown and nothing is sent.
						if (!CscValidator.isInteger(amountString)
								&& !CscValidator.isDecimal(amountString)) {

							if (!CscValidator.isAmount(amountString)) {
								showToast(getResources().getString(R.string.dataformat_validate));
								return;
							}

						}

						// The value must exceed 1: "1" or "0.50" shows the invalid amount dialog,
						// while "2" passes on to the range check.
						if (amountString == null || amountString.length() <= 0 || !(Double.parseDouble(amountString) > 1)) {
							DialogUtils.showMessageDialog(this, R.string.invalid_value,
									R.string.invalid_amount_value);
							return;
						}

						amount = Double.valueOf(amountString);

						if (!CscValidator.isAmountInRange(amount)) {
							DialogUtils.showMessageDialog(this, R.string.invalid_value,
									R.string.invalid_amount_value);
							return;
						}

					}

					// When amountRequired is false, amount stays 0 and this check rejects the tap,
					// so a create is only sent with a validated amount.
					if (amount == 0) {
						DialogUtils.showMessageDialog(this, R.string.invalid_value,
								R.string.invalid_amount_value);
						return;
					}

					String details = notesEdit.getEditableText().toString().trim();

					// Empty notes are replaced with the not-input text, so details is never sent
					// blank.
					if (details == null || details.length() == 0) {
						details = getResources().getString(R.string.not_input_str);
					}

					String cardHolder = initResult.getCardHolder();
					String cardNo = initResult.getCardNo();
					String reference = initResult.getReference();
					String target = initResult.getTarget();
					// The amount is sent as the text of a double, for example an entry of 25
					// becomes "25.0".
					String finalAmount = String.valueOf(amount);

					QrTransactionManager.getInstance();
					TransactionCreateBean bean = new TransactionCreateBean();
					bean.setCardHolder(cardHolder);
					bean.setCardNo(cardNo);
					bean.setReference(reference);
					bean.setTarget(target);
					bean.setAmount(finalAmount);
					bean.setDetails(details);
					createBean = bean;

					QrTransactionManager.getInstance();
					// The create result comes back through onCreateSuccess or onCreateFailed; this
					// progress has no cancel callback.
					UploadRequest request = new CreateTransactionRequest(createBean);
					RequestManager.getInstance().execute(request);
					createRequestId = request.getRequestId();

					showProgress(createRequestId, (OnCancelCallback) null);

				}

				break;
			case R.id.layout_title:
				onBackPressed();
				break;
			default:
				break;
		}

	}

	@Override
	public void onBackPressed() {
		confirmQuitTransction();
	}

	/**
	 * Yes cancels by the init reference and shows progress until onCancelSuccess or onCancelFailed
	 * arrives; without an init result it only closes the dialog.
	 */
	private void confirmQuitTransction() {

		DialogUtils.showConfirmDialog(InitByReceiverTransactionActivity.this, R.string.cancel_transaction,
				R.string.cancel_transaction_confirm_msg, R.string.generic_yes,
				R.string.generic_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (initResult != null) {
							long requestId = QrTransactionManager.getInstance().cancelTransaction(initResult.getReference());
							showProgress(requestId, (OnCancelCallback) null);
						}

						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onInitSuccess(long requestId, TransactionInitResult result) {

	}

	@Override
	public void onCreateSuccess(long requestId) {
		// Callbacks for other request ids are ignored, and resetting the id to 0 first keeps a
		// repeated callback from opening the approve screen twice.
		if (createRequestId == requestId) {

			createRequestId = 0;

			// Runs on the UI thread because it dismisses progress and starts an activity.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProgress();

					Intent intent = new Intent(InitByReceiverTransactionActivity.this, ApproveTransactionActivity.class);
					intent.putExtra("extra_transaction_direction", transactionDirection);

					if (createBean != null) {
						try {
							intent.putExtra("extra_transaction_create_result", JsonMapper.mapper().writeValueAsString(createBean));
						} catch (Exception e) {
							AppLog.error(TAG8, Log.getStackTraceString(e));
						}
					}

					startActivity(intent);
				}
			});
		}

		// The manager's stored create id is cleared on every call, whether or not the id matched.
		QrTransactionManager.getInstance().createRequestId = 0;
	}

	@Override
	public void onApproveSuccess(long requestId) {

	}

	@Override
	public void onInitFailed(KYException e) {

	}

	@Override
	public void onCreateFailed(final KYException e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				if (e != null && e.getMessage() != null) {
					// Connection, unknown-host and SSL errors get a dialog offering OK or going
					// home; other errors with a message get a toast, and a missing message gets
					// the generic create-failed toast.
					if (e.getErrorCode() == RequestResponseCode.CONNECT_EXEPTION_ERROR.getCode() ||
							e.getErrorCode() == RequestResponseCode.UNKNOWN_HOST_EXEPTION.getCode() ||
							e.getErrorCode() == RequestResponseCode.SSL_EXEPTION_ERROR.getCode()) {
						DialogUtils.showConfirmDialog(InitByReceiverTransactionActivity.this,
								R.string.approve_transaction_title_faile,
								e.getMessage(), R.string.dialog_ok,
								R.string.dialog_go_to_home, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivity(IntentFactory.createHomeIntent(InitByReceiverTransactionActivity.this, true));
									}
								});
					} else {
						showToast(e.getMessage());
					}
				} else {
					showToast(getString(R.string.transaction_create_fail));
				}
			}
		});
	}

	@Override
	public void onApproveFailed(KYException e) {

	}

	@Override
	public void onCancelSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				showToast(getString(R.string.cancel_transaction_success));
				startActivity(IntentFactory.createHomeIntent(InitByReceiverTransactionActivity.this, true));
			}
		});
	}

	@Override
	public void onCancelFailed(final KYException e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				if (e != null && e.getMessage() != null) {
					showToast(e.getMessage());
				} else {
					showToast(getString(R.string.cancel_transaction_failed));
				}

				// A failed cancel still returns home after the toast.
				startActivity(IntentFactory.createHomeIntent(InitByReceiverTransactionActivity.this, true));
			}
		});
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onCompleteFailed(KYException e) {

	}

	@Override
	public void onTransactionLoaded(long requestId, final Transaction transaction) {
		// Without party details, the other-party card row is hidden and nothing else is shown.
		if (transaction == null || transaction.getPartyDetails() == null) {
			RelativeLayout otherPartyCardNoLayout = (RelativeLayout) findViewById(R.id.layout_other_party_card_no);
			otherPartyCardNoLayout.setVisibility(View.GONE);
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Transaction.PartyDetailsInfo otherPartyDetails = null;
				// For an outgoing transaction the other party is the destination; otherwise it is
				// the source.
				if (transactionDirection.equals(TransactionInitBean.TransactionDirection.OUT.getValue())) {
					otherPartyDetails = transaction.getPartyDetails().getDestInfo();
				} else {
					otherPartyDetails = transaction.getPartyDetails().getSrcInfo();
				}

				if (otherPartyDetails != null) {
					char[] cardNoChars = otherPartyDetails.getCardNumber().toCharArray();
					String cardHolder = otherPartyDetails.getName();
					String cardNumber = "";

					// keep the first and last four digits, show at most three '*' between them
					for (int i = 0; i < cardNoChars.length; i++) {
						// For the 16 digits 1234567812345678 this yields 1234***5678: indices 4 to
						// 6 become stars and 7 to 11 are dropped. Numbers of eight digits or fewer
						// are shown in full.
						if (i < 4 || i >= cardNoChars.length - 4) {
							cardNumber += cardNoChars[i];
						} else if (i < 7) {
							cardNumber += "*";
						}
					}

					cardHolder = "*" + ((cardHolder.length() > 1) ? cardHolder.substring(1) : ""); //首字改为*

					// Appends the masked holder, giving for example 1234***5678 ( *bc ) for holder
					// Abc; a one-letter holder becomes just *.
					cardNumber = cardNumber + " ( " + cardHolder + " )";
					partyInfoText.setText(cardNumber);
				} else {
					RelativeLayout otherPartyCardNoLayout = (RelativeLayout) findViewById(R.id.layout_other_party_card_no);
					otherPartyCardNoLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onTransactionsLoaded(long requestId, List<Transaction> transactions, int totalRows) {

	}

	@Override
	public void onTransactionLoadFailed(long requestId, KYException e) {
		// A failed load hides the other-party card row.
		RelativeLayout otherPartyCardNoLayout = (RelativeLayout) findViewById(R.id.layout_other_party_card_no);
		otherPartyCardNoLayout.setVisibility(View.GONE);
	}

	@Override
	public void onTransactionsLoadFailed(long requestId, KYException e) {

	}

	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
}
