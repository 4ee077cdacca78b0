/*
 * Shows one transaction's details and lets the current user act on it: approve it with a one-time
 * password, answer a refund, or leave a review. On resume the activity queues a details request
 * and keeps its id, and the manager calls back on onTransactionDetailsLoaded. That callback
 * accepts only responses whose ids it is waiting for, stores the transaction, and may queue a
 * second request when the other party's details are missing. It then rebuilds the party, status
 * and review views on the UI thread. The approve, OTP, review and refund-agreement callbacks
 * update the same stored transaction and views, and a Handler callback drives the OTP resend
 * countdown text.
 */
package com.norrilor.kypay.ui.transaction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.framework.network.NativeUrlHelper;
import com.norrilor.kypay.framework.network.http.HttpRequestErrorCode;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.manager.account.AccountManager;
import com.norrilor.kypay.persistance.bean.roles.UserRoles;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitResult;
import com.norrilor.kypay.persistance.bean.transaction.TransactionReview;

import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;

import unnamed.CscValidator;
import com.norrilor.kypay.util.IntentFactory;
import unnamed.JsonMapper;
import unnamed.QrTransactionManager;
import unnamed.RequestManager;
import unnamed.UpdateTransactionRequest;
import unnamed.UploadRequest;
import unnamed.UploadRequestFactory;
import unnamed.DialogUtils;

public class TransactionDetailsActivity extends BaseTransactionDetailsActivity
		implements View.OnClickListener, UserManager.UserListener, QrTransactionManager.UserQueryCallback,
		QrTransactionManager.OtpCallback, QrTransactionManager.CancelAgreeCallback,
		QrTransactionManager.ReviewCallback {
	private static final String TAG9 = TransactionDetailsActivity.class
			.getCanonicalName();
	/**
	 * Serves as both the OTP countdown label and the tap target for requesting a new OTP;
	 * CountdownCallback toggles whether it can be clicked.
	 */
	private TextView otpRefreshText;
	/**
	 * Cleared when a completed transaction triggers a review request and set again when the review
	 * loads or fails, so the approval dialog knows whether to show a loading spinner while the
	 * review is fetched.
	 */
	private boolean promptForReview = true;
	/**
	 * The list position passed in by the caller, handed back unchanged in the result Intent so the
	 * caller can update that row.
	 */
	private int transactionPosition = 0;
	/**
	 * Id of the follow-up details request sent when party details were missing, or -1 when none
	 * has been sent; it lets the loaded callback tell that response apart from the first one.
	 */
	private long pendingRequestId = -1;
	/**
	 * Id of the main details request, sent from onResume or after an approval; responses with any
	 * other id except pendingRequestId are ignored.
	 */
	private long requestId2 = -1;
	/**
	 * Set by updateTransactionViews to "refuse_type_applicant" when the user is the transaction's
	 * source, otherwise to "refuse_type_reject", and passed to ApplyRefundActivity.
	 */
	private String commUserType = "";
	private Transaction mTransaction;
	/**
	 * Copied from the loaded transaction; refundType is derived from it: "payer" in any letter
	 * case gives "APPLICATION", and any other value gives "AGREE".
	 */
	public String initiatedBy = "";
	public String refundType = "";

	@Override
	protected final void initViews() {
		// Every action control starts hidden, so nothing can be pressed before the transaction's
		// status and roles are known; updateTransactionViews and updateReviewViews reveal controls
		// later.
		super.initViews();
		otpRefreshText = (TextView) findViewById(R.id.image_view_otp_refresh);
		otpRefreshText.setOnClickListener(this);
		otpRefreshText.setVisibility(View.GONE);
		otpInput.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		reviewLayout.setVisibility(View.GONE);
		badButton.setVisibility(View.GONE);
		mediumButton.setVisibility(View.GONE);
		goodButton.setVisibility(View.GONE);
		msgButton.setVisibility(View.GONE);
		reviewPanel.setVisibility(View.GONE);
		// The countdown runs through this Handler, so message handling stays on the main thread
		// where the views may be changed.
		uiHandler = new Handler(new CountdownCallback());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, transactionNumber keeps whatever value the base class holds and the
		// position stays 0.
		if (getIntent().hasExtra("transaction_id")) {
			transactionNumber = getIntent().getExtras()
					.getString("transaction_id");
			transactionPosition = getIntent().getExtras().getInt(
					"transaction_position");
		}
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Registers for manager and user callbacks, then asks for fresh details every time the screen
	 * returns to the foreground. The new request id replaces requestId2, so a response to an older
	 * request is dropped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		QrTransactionManager.getInstance().addCallback(this);
		UserManager.getInstance().addUserListener(this);
		QrTransactionManager.getInstance();
		UploadRequest requestTransactionDetailsRequest = UploadRequestFactory
				.createTransactionDetailsRequest(transactionNumber, true);
		requestId2 = requestTransactionDetailsRequest.getRequestId();
		QrTransactionManager.getInstance();
		RequestManager.getInstance().enqueue(requestTransactionDetailsRequest);
	}

	@Override
	protected void onDestroy() {
		QrTransactionManager.getInstance().removeCallback(this);
		UserManager.getInstance().removeUserListener(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.layout_title:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void submitStep() {
		if (mTransaction.getStatus() != Transaction.TransactionStatus.COMPLETED) {
			final String otp = otpInput.getEditableText().toString();
			if (!CscValidator.isValidOtp(otp)) {
				DialogUtils.showDialog(this, R.string.generic_error,
						R.string.invalid_otp);
			} else {
				// If all validation pass, then allow user to approve
				DialogUtils.showDialog(this,
						R.string.approve_transaction_title,
						R.string.approve_transaction_msg,
						R.string.generic_yes, R.string.generic_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								showProgress(R.string.generic_loading);
								QrTransactionManager.getInstance()
										.approveTransaction(otp,
												mTransaction.getId());
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		} else { // Transaction already completed
			completeTransaction();
		}
	}

	@Override
	public final void onTransactionDetailsLoaded(final long requestId, Transaction transaction) {
		// Accepts only the main request (requestId2) or the party follow-up (pendingRequestId);
		// any other response is dropped before the stored transaction is replaced.
		if (requestId == requestId2 || requestId == pendingRequestId) {
			mTransaction = transaction;
		} else {
			return;
		}
		Transaction.PartyDetailsInfo partyInfoToQuery = null;
		if (mTransaction != null) {
			if (mTransaction.getPartyDetails() != null) {
				// The other party is chosen by comparing the current user with the source id. If
				// the user is the source, the destination's info is shown; otherwise the source's.
				if (TextUtils.equals(UserManager.getInstance().getCurrentUserInfo().user
						.getId(), mTransaction.getSrcId())) {
					partyInfoToQuery = mTransaction.getPartyDetails()
							.getDestInfo();
				} else {
					partyInfoToQuery = mTransaction.getPartyDetails()
							.getSrcInfo();
				}
			}

			if (null != mTransaction.getStatus()
					&& mTransaction.getStatus().equals(
							Transaction.TransactionStatus.COMPLETED)) {
				// The review is requested for a completed transaction when it was started by the
				// party whose value comes from getUrl(720912), or by the getUrl(720897) party when
				// the current user holds the ADMIN role.
				if (mTransaction.getInitiatedBy().equals(NativeUrlHelper.getUrl(720912))
						|| ((mTransaction.getInitiatedBy().equals(NativeUrlHelper.getUrl(720897)) && UserManager.getInstance().getCurrentUserInfo().user.hasRole(UserRoles.ADMIN)))) {
					promptForReview = false;
					// Send request for Review Details
					QrTransactionManager.getInstance().requestTransactionReview(
							transactionNumber);
				}
				final View contentPanel = findViewById(R.id.transaction_detail_content_panel);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						contentPanel.setVisibility(View.VISIBLE);
					}
				});
			} else if (null != mTransaction.getStatus()
					&& (mTransaction.getStatus().equals(Transaction.TransactionStatus.PENDING)
					|| mTransaction.getStatus().equals(
							Transaction.TransactionStatus.INITIALIZED))) {
				final View contentPanel = findViewById(R.id.transaction_detail_content_panel);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						contentPanel.setVisibility(View.VISIBLE);
					}
				});
			}
		}

		// Copied into a final local so the Runnable below can capture it.
		final Transaction.PartyDetailsInfo partyInfo = partyInfoToQuery;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				boolean isConnected = ConnectivityManager.refreshNetworkState();
				// Check online status
				if (isConnected) {
					// Only a response to the main request can start the follow-up. Skipping this
					// when requestId equals pendingRequestId stops the follow-up's own empty
					// response from queueing yet another request.
					if (partyInfo == null && requestId != pendingRequestId) {
						// If party details not available, then request party details
						QrTransactionManager.getInstance();
						UploadRequest partyDetailsRequest = UploadRequestFactory.createTransactionDetailsRequest(transactionNumber, false);
						pendingRequestId = partyDetailsRequest.getRequestId();
						QrTransactionManager.getInstance();
						RequestManager.getInstance().enqueue(partyDetailsRequest);
					}

				} else {
					showNoInternetToast();
				}
				boolean isInfoFailed = false;
				// Marks the party info as failed when it is still missing after the follow-up
				// returned, or when it is missing offline with no follow-up possible. For example,
				// an online main response without party info leaves the panel untouched and sends
				// a follow-up; if that follow-up also returns none, the panel is hidden.
				if (partyInfo == null
						&& (requestId == pendingRequestId || (!isConnected && requestId == requestId2))) {
					isInfoFailed = true;
				}
				updatePartyInfo(partyInfo, isInfoFailed);
				updateTransactionViews();
				updateReviewViews();
			}
		});
	}

	/**
	 * With info present, the panel is filled and shown. With null info and no failure flag, the
	 * panel is left as it is while the follow-up is in flight.
	 */
	private void updatePartyInfo(Transaction.PartyDetailsInfo partyInfo, boolean isInfoFailed) {
		if (partyInfo != null) {
			String formattedInfo = CscValidator.formatPartyInfo(partyInfo);
			partyInfoText.setText(formattedInfo);
			((RelativeLayout) findViewById(R.id.transaction_detail_other_party)).setVisibility(View.VISIBLE);
		} else if (isInfoFailed) {
			((RelativeLayout) findViewById(R.id.transaction_detail_other_party)).setVisibility(View.GONE);
		}
	}

	private void updateTransactionViews() {
		if (mTransaction != null) {
			// The title and the amount's sign depend on which side of the transaction the current
			// user is on; the source gets the pay title with comm_reduyce, and the other side gets
			// the receive title with comm_add.
			TextView txT = (TextView) findViewById(R.id.tv_title);
			if (null != txT) {
				String requsterId = mTransaction.getSrcId();
				String login = UserManager.getInstance().getCurrentUserInfo().user.getId();
				if (!TextUtils.isEmpty(requsterId) && !TextUtils.isEmpty(login)) {
					if (TextUtils.equals(requsterId, login)) {
						txT.setText(getString(R.string.pay) + "-" + getString(R.string.transaction_detail));
						// The amount is parsed as a double and printed with Java's default double
						// formatting, so "100" shows as "100.0" and "12.50" as "12.5"; a value
						// that is not numeric throws NumberFormatException here.
						amountText.setText(getString(R.string.comm_reduyce)
								+ Double.parseDouble(mTransaction.getAmount()) + getString(R.string.yen));
					} else {
						//贷方
						txT.setText(getString(R.string.receive) + "-" + getString(R.string.transaction_detail));
						amountText.setText(getString(R.string.comm_add)
								+ Double.parseDouble(mTransaction.getAmount()) + getString(R.string.yen));
					}
				}
			}

			numberText.setText(mTransaction.getNumber());
			notesText.setText(mTransaction.getDescription());
			if (mTransaction.getCreateTime() != null) {
				startDateText.setText(CscValidator.getDateFormatter().format(
						mTransaction.getCreateTime()));
			}

			// The review views are hidden here and reopened only by updateReviewViews, which runs
			// after this method.
			reviewLayout.setVisibility(View.GONE);
			reviewPanel.setVisibility(View.GONE);

			if (agreeButton != null) {
				agreeButton.setVisibility(View.GONE);
			}

			initiatedBy = mTransaction.getInitiatedBy();
			if (initiatedBy.equalsIgnoreCase("payer")) {
				refundType = "APPLICATION";
			} else {
				refundType = "AGREE";
			}

			// COMPLETED, REFUNDING, REFUNDED, CANCELLED and any other status return from inside
			// the switch. Only INITIALIZED and PENDING break out to the role-based controls below.
			switch (mTransaction.getStatus()) {
			case INITIALIZED:
				// These hides do not last. After the break, the block below may show the OTP input
				// and next button again and sets the state text and colour to the black ongoing
				// style.
				otpInput.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
				stateIcon.setImageResource(R.drawable.transaction_ongoing);
				stateText.setText(R.string.transaction_ongoing);
				stateText.setTextColor(getResources().getColor(R.color.tr_details_ongoing_color));
				endTimePanel.setVisibility(View.GONE);
				break;

			case PENDING:
				break;

			case COMPLETED:
				otpInput.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
				msgButton.setVisibility(View.GONE);
				agreeButton.setVisibility(View.GONE);
				stateIcon.setImageResource(R.drawable.transaction_success);
				stateText.setText(R.string.transaction_completed);
				stateText.setTextColor(getResources().getColor(R.color.tr_details_completed_color));
				((LinearLayout) findViewById(R.id.layout_refresh_otp)).setVisibility(View.GONE);
				((RelativeLayout) findViewById(R.id.transaction_detail_console_panel)).setVisibility(View.GONE);
				if (mTransaction.getEndTime() != null) {
					endTimePanel.setVisibility(View.VISIBLE);
					endDateText.setText(CscValidator.getDateFormatter().format(
							mTransaction.getEndTime()));
				}
				return;

			case REFUNDING:
				stateIcon.setImageResource(R.drawable.transaction_ongoing);
				stateText.setText(R.string.transaction_refunding);
				stateText.setTextColor(getResources().getColor(R.color.color_comm_custom_black));
				// While refunding, only the side that is not the source is offered the agree
				// button. It submits a RECEIVER AGREE decision with an empty fourth argument, and
				// the source side sees just the status.
				if (!TextUtils.equals(UserManager.getInstance().getCurrentUserInfo().user
						.getId(), mTransaction.getSrcId())) {
					//贷方
					if (otpRefreshText != null) {
						otpRefreshText.setVisibility(View.GONE);
					}
					if (otpInput != null) {
						otpInput.setVisibility(View.GONE);
					}
					if (nextButton != null) {
						nextButton.setVisibility(View.GONE);
					}
					if (agreeButton != null) {
						agreeButton.setVisibility(View.VISIBLE);
						agreeButton.setText(R.string.transaction_agree_refunding);
						agreeButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showProgress();
								QrTransactionManager.getInstance().submitRefundDecision(transactionNumber, "RECEIVER", "AGREE", "");
							}
						});
					}
				}

				endTimePanel.setVisibility(View.GONE);
				return;

			case REFUNDED:
				stateIcon.setImageResource(R.drawable.transaction_ongoing);
				stateText.setText(R.string.transaction_refunded);
				stateText.setTextColor(getResources().getColor(R.color.color_comm_custom_black));
				if (mTransaction.getEndTime() != null) {
					endTimePanel.setVisibility(View.VISIBLE);
					endDateText.setText(CscValidator.getDateFormatter().format(
							mTransaction.getEndTime()));
				}
				return;

			case CANCELLED:
				otpInput.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
				stateIcon.setImageResource(R.drawable.transaction_failed);
				stateText.setText(R.string.transaction_canceled);
				stateText.setTextColor(getResources().getColor(R.color.tr_details_canceled_color));
				((LinearLayout) findViewById(R.id.layout_refresh_otp)).setVisibility(View.GONE);
				((RelativeLayout) findViewById(R.id.transaction_detail_console_panel)).setVisibility(View.GONE);
				if (mTransaction.getEndTime() != null) {
					endTimePanel.setVisibility(View.VISIBLE);
					endDateText.setText(CscValidator.getDateFormatter().format(
							mTransaction.getEndTime()));
				}
				return;

			default:
				return;
			}

			// The source user always gets the OTP resend control and the message button. Whether
			// the OTP input, next and agree buttons appear depends on whether initiatedBy equals
			// the getUrl(720912) value.
			if (TextUtils.equals(UserManager.getInstance().getCurrentUserInfo().user
					.getId(), mTransaction.getSrcId())) {
				if (otpRefreshText != null) {
					otpRefreshText.setVisibility(View.VISIBLE);
				}
				if (msgButton != null) {
					msgButton.setVisibility(View.VISIBLE);
				}
				commUserType = "refuse_type_applicant";
				if (TextUtils.equals(mTransaction.getInitiatedBy(), NativeUrlHelper.getUrl(720912))) {

					if (otpInput != null) {
						otpInput.setVisibility(View.VISIBLE);
					}
					if (nextButton != null) {
						nextButton.setVisibility(View.VISIBLE);
					}
					if (agreeButton != null) {
						agreeButton.setVisibility(View.VISIBLE);
					}

					if (agreeButton != null) {
						agreeButton.setVisibility(View.VISIBLE);
						agreeButton.setText(getResources().getString(R.string.refund_declined));
					}

				} else {
					// The cast requires otpRefreshText's parent to be a LinearLayout; any other
					// parent type throws ClassCastException.
					LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) otpRefreshText.getLayoutParams();
					ll.setMargins(0, 0, 0, 0);
					otpRefreshText.setLayoutParams(ll);
					if (agreeButton != null) {
						agreeButton.setVisibility(View.GONE);
					}
					if (nextButton != null) {
						nextButton.setVisibility(View.GONE);
					}
				}

			} else {
				// On the non-source side the controls are the reverse of the source side: with the
				// getUrl(720912) initiator every control is hidden, otherwise the OTP input, next
				// button and receiv_refuse agree button are shown.
				commUserType = "refuse_type_reject";
				if (TextUtils.equals(mTransaction.getInitiatedBy(), NativeUrlHelper.getUrl(720912))) {

					if (otpRefreshText != null) {
						otpRefreshText.setVisibility(View.GONE);
					}
					if (otpInput != null) {
						otpInput.setVisibility(View.GONE);
					}
					if (nextButton != null) {
						nextButton.setVisibility(View.GONE);
					}
					if (msgButton != null) {
						msgButton.setVisibility(View.GONE);
					}
					if (agreeButton != null) {
						agreeButton.setVisibility(View.GONE);
						agreeButton.setText(getResources().getString(R.string.refund_declined));
					}
				} else {
					if (otpInput != null) {
						otpInput.setVisibility(View.VISIBLE);
					}
					if (nextButton != null) {
						nextButton.setVisibility(View.VISIBLE);
					}
					if (agreeButton != null) {
						agreeButton.setVisibility(View.VISIBLE);
						agreeButton.setText(getResources().getString(R.string.receiv_refuse));
					}
				}
			}
			endTimePanel.setVisibility(View.GONE);
			stateIcon.setImageResource(R.drawable.transaction_ongoing);
			stateText.setText(R.string.transaction_ongoing);
			stateText.setTextColor(getResources().getColor(R.color.color_comm_custom_black));
		}
	}

	/**
	 * Shows the rating buttons, with the next button relabelled to evaluate, only when the
	 * transaction is completed, the current user is its source and the loaded review is still
	 * "pending". A non-pending review shows the read-only panel, where the rating name is matched
	 * without regard to case and an unknown name shows transaction_review_none.
	 */
	private void updateReviewViews() {
		if (mTransaction != null
				&& review != null
				&& mTransaction.getStatus() == Transaction.TransactionStatus.COMPLETED
				&& UserManager.getInstance().getCurrentUserInfo() != null
				&& mTransaction.getSrcId().equals(
						UserManager.getInstance().getCurrentUserInfo().user.getId())
				&& review.getStatus().equals("pending")) {
			reviewLayout.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.transaction_detail_console_panel)).setVisibility(View.VISIBLE);
			if (badButton != null) {
				badButton.setVisibility(View.VISIBLE);
			}
			if (mediumButton != null) {
				mediumButton.setVisibility(View.VISIBLE);
			}
			if (goodButton != null) {
				goodButton.setVisibility(View.VISIBLE);
			}
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setText(R.string.transaction_evaluate);
		} else if (review != null && !review.getStatus().equals("pending")) {
			reviewPanel.setVisibility(View.VISIBLE);
			String status = review.getRating().name();
			if (status.equalsIgnoreCase("good")) {
				reviewStatusText.setText(getResources().getString(R.string.transaction_review_good));
			} else if (status.equalsIgnoreCase("bad")) {
				reviewStatusText.setText(getResources().getString(R.string.transaction_review_bad));
			} else if (status.equalsIgnoreCase("medium")) {
				reviewStatusText.setText(getResources().getString(R.string.transaction_review_medium));
			} else {
				reviewStatusText.setText(getResources().getString(R.string.transaction_review_none));
			}
		}
	}

	@Override
	public final void onTransactionsPageLoaded(final long requestId,
			final List<Transaction> mTransactionsPage, int maxCount) {
	}

	@Override
	public final void onTransactionDetailsFailed(final long requestId, final KYException exception) {
		// The panel is marked failed so it is hidden, and the exception message is shown when
		// present, otherwise a generic long toast.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updatePartyInfo(null, true);
				if (null != exception) {
					Toast.makeText(KYApplication.getInstance().getApplicationContext(), exception.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(KYApplication.getInstance().getApplicationContext(),
							R.string.transaction_general_error,
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public final void onTransactionInitFailed(final long requestId,
			KYException exception) {
	}

	@Override
	public final void onTransactionInitialized(
			final long requestId, TransactionInitResult result) {
	}

	@Override
	public final void onTransactionCancelled(final long requestId) {
	}

	@Override
	public final void onTransactionApproved(final long requestId) {
		// The stored transaction is updated locally to COMPLETED with the current time and sent
		// back with UpdateTransactionRequest. A fresh details request then replaces requestId2, so
		// its response passes the filter in onTransactionDetailsLoaded and redraws the screen.
		dismissProgress();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTransaction.setStatus(Transaction.TransactionStatus.COMPLETED);
				LocalDateTime localDateTime = LocalDateTime.now();
				mTransaction.setEndTime(localDateTime);
				QrTransactionManager.getInstance();
				UploadRequest updateRequest = new UpdateTransactionRequest(mTransaction);
				RequestManager.getInstance().enqueue(updateRequest);
				updateRequest.getRequestId();

				long l = QrTransactionManager.getInstance().requestTransactionDetails(mTransaction.getId(), true);
				requestId2 = l;

				if (otpInput != null) {
					otpInput.setVisibility(View.GONE);
				}
				if (nextButton != null) {
					nextButton.setVisibility(View.GONE);
				}
				if (msgButton != null) {
					msgButton.setVisibility(View.GONE);
				}
				if (otpRefreshText != null) {
					otpRefreshText.setVisibility(View.GONE);
				}
				DialogUtils.showDialog(TransactionDetailsActivity.this,
						R.string.approve_transaction_title,
						R.string.approved_msg_success, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// promptForReview is false here when loading a completed
								// transaction started a review request; the spinner then stays
								// until onReviewLoaded or onReviewLoadFailed dismisses it.
								if (!promptForReview) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showProgress(getResources().getString(R.string.transaction_get_review));
										}
									});
								}
							}
						});
			}
		});
	}

	@Override
	public final void onTransactionRejected() {
	}

	@Override
	public final void onTransactionCancelFailed(KYException exception) {
	}

	@Override
	public final void onTransactionRejectFailed(KYException exception) {
	}

	@Override
	public final void onTransactionApproveFailed(final KYException exception) {
		dismissProgress();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != exception) {
					// The second entry of the exception's messages is read as an
					// HttpRequestErrorCode. When its string resource equals ERR_TX_WAS_CANCELED,
					// the dialog shows that text and closing it leaves the screen, because the
					// transaction cannot be approved.
					if (null != exception.getMessages() && exception.getMessages().size() > 1
							&& ((HttpRequestErrorCode) exception.getMessages().get(1)).getStringMessageResourceId() == HttpRequestErrorCode.ERR_TX_WAS_CANCELED
									.getStringMessageResourceId()) {
						DialogUtils.showDialog(TransactionDetailsActivity.this,
								R.string.approve_transaction_title_faile,
								getString(((HttpRequestErrorCode) exception.getMessages().get(1))
										.getStringMessageResourceId()),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										onBackPressed();
									}
								});
					} else {
						DialogUtils.showDialog(TransactionDetailsActivity.this,
								R.string.approve_transaction_title_faile,
								exception.getMessage());
					}
				} else {
					DialogUtils.showDialog(TransactionDetailsActivity.this,
							R.string.approve_transaction_title_faile,
							R.string.approved_msg_fail);
				}
			}
		});
	}

	@Override
	public final void onRefundFailed(KYException exception) {
	}

	@Override
	public final void onOtpRequested() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				showToast(getString(R.string.get_otp_sucess));
				// Sends what -1 to CountdownCallback, which takes its reset branch: it cancels
				// refreshTimer, sets the countdown back to 60 and makes the label clickable again.
				uiHandler.sendEmptyMessage(-1);
			}
		});
	}

	@Override
	public final void onOtpRequestFailed(final KYException exception) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				if (exception != null) {
					showToast(exception.getMessage());
				} else {
					showToast(getString(R.string.get_otp_failed));
				}
				uiHandler.sendEmptyMessage(-1);
			}
		});
	}

	@Override
	public final void onReviewLoaded(final TransactionReview reviewResult) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Set back to true whether or not a review arrived; a null result leaves the
				// previous review and views unchanged.
				promptForReview = true;
				dismissProgress();
				if (null != reviewResult) {
					review = reviewResult;
					updateReviewViews();
				}
			}
		});
	}

	@Override
	public final void onReviewSubmitted(final long requestId) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				((RelativeLayout) findViewById(R.id.transaction_detail_console_panel)).setVisibility(View.GONE);
				dismissProgress();

				showToast(getResources().getString(
						R.string.transaction_review_success_msg));
			}
		});

	}

	@Override
	public final void onReviewLoadFailed(KYException exception) {
		// Unlike the other callbacks this one touches no views, so it updates only the flag and
		// the progress indicator.
		promptForReview = true;
		dismissProgress();
	}

	@Override
	public final void onReviewSubmitFailed(final KYException exception) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				if (null != exception && null != exception.getMessage()) {
					showToast(exception.getMessage());
				} else {
					showToast(getResources().getString(
							R.string.transaction_review_fail_msg));
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// A follow-up party request that was sent is passed to handleCancelResult before leaving.
		if (pendingRequestId > 0) {
			handleCancelResult(pendingRequestId, null, false);
		}
		Intent data = new Intent();
		// The result carries the list position and the status written as a JSON string; if
		// serialisation throws, the stack trace is printed and only the position is returned, with
		// result code 53248.
		data.putExtra("transaction_position",
				transactionPosition);
		try {
			data.putExtra("transaction_status",
					JsonMapper.mapper().writeValueAsString(
							mTransaction.getStatus()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResult(53248, data);
		super.onBackPressed();
	}

	@Override
	public final void onUserLoaded(boolean success, String loginId) {
	}

	@Override
	public final void onUserFailed(KYException exception) {
	}

	/**
	 * With what == 1 it shows the remaining seconds, disables the label and decrements
	 * otpCountdown. At 0 it cancels refreshTimer and re-enables the label; for example, starting
	 * at 2 it shows 2, then 1, then the resend text. Any other what value resets the countdown to
	 * 60.
	 */
	final class CountdownCallback implements Handler.Callback {

		@Override
		public final boolean handleMessage(Message message) {
			if (message.what == 1) {
				if (otpCountdown > 0) {
					otpRefreshText.setText(otpCountdown
							+ getResources()
									.getString(R.string.transction_finish_seconds));
					otpRefreshText.setClickable(false);
					otpRefreshText.setTextColor(getResources().getColor(
							R.color.color_comm_gray));
					otpCountdown--;
				} else {
					refreshTimer.cancel();
					otpRefreshText.setText(getResources().getString(
							R.string.transction_finish_get_password));
					otpRefreshText.setClickable(true);
					otpRefreshText.setTextColor(getResources().getColor(
							R.color.trans_text_blue));
				}
			} else {
				refreshTimer.cancel();
				otpCountdown = 60;
				otpRefreshText.setText(getResources().getString(
						R.string.transction_finish_get_password));
				otpRefreshText.setClickable(true);
				otpRefreshText.setTextColor(getResources().getColor(
						R.color.trans_text_blue));
			}

			return true;
		}
	}

	@Override
	protected final void confirmAgreement() {
		Intent intent = new Intent(TransactionDetailsActivity.this, ApplyRefundActivity.class);
		intent.putExtra("comm_user_type", commUserType);
		intent.putExtra("transaction_id", transactionNumber);
		intent.putExtra("transaction_id_initial_by", initiatedBy.toUpperCase(Locale.ENGLISH));
		intent.putExtra("transaction_id_refund", refundType);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the refund screen started with code 1000 jumps to the home
		// screen; other results leave this screen open.
		if (requestCode == 1000 && RESULT_OK == resultCode) {
			Intent intent = IntentFactory.createHomeIntent(this, true);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCancelAgreeSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();

				Toast.makeText(TransactionDetailsActivity.this, getResources().getString(R.string.cancel_trans_agree_success_reveive), Toast.LENGTH_SHORT).show();
				Intent intent = IntentFactory.createHomeIntent(TransactionDetailsActivity.this, true);
				startActivity(intent);
			}
		});
	}

	@Override
	public final void onCancelAgreeFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				Toast.makeText(TransactionDetailsActivity.this, getResources().getString(R.string.cancel_trans_agree_fail_reveive), Toast.LENGTH_SHORT).show();
				Intent intent = IntentFactory.createHomeIntent(TransactionDetailsActivity.this, true);
				startActivity(intent);
			}
		});

	}
}
