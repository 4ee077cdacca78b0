/*
 * Shows a pending QR transaction and lets the user approve it with a one-time password, then
 * review it, request a refund, or cancel it. onCreate parses the creation result passed in the
 * intent, initViews sets the buttons by direction, and onResume registers with the
 * QrTransactionManager singleton and starts a query and sometimes a review load. Manager callbacks
 * update fields and hand UI work to runOnUiThread. Approve and review results act only when their
 * request id matches the id stored when the request was sent. Those ids are saved across
 * recreation and replayed against the manager's pendingId.
 */
package com.norrilor.kypay.ui.transaction;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.framework.network.NativeUrlHelper;
import com.norrilor.kypay.framework.network.http.HttpRequestErrorCode;
import com.norrilor.kypay.framework.network.http.RequestResponseCode;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.persistance.bean.roles.UserRoles;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.persistance.bean.transaction.TransactionCreateBean;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitBean;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitResult;
import com.norrilor.kypay.persistance.bean.transaction.TransactionReview;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import unnamed.AppLog;
import unnamed.CscValidator;
import unnamed.DialogUtils;
import com.norrilor.kypay.util.IntentFactory;
import unnamed.JsonMapper;
import unnamed.QrTransactionManager;

public class ApproveTransactionActivity  extends BaseTransactionDetailsActivity implements QrTransactionManager.UserQueryCallback, QrTransactionManager.ReviewCallback, QrTransactionManager.CancelCallback
{
	private static final String		TAG7							= ApproveTransactionActivity.class.getCanonicalName();
	/**
	 * Set to true once approval succeeds. It moves submitStep from OTP approval to review, changes
	 * back navigation, and is kept in saved state.
	 */
	private boolean					approved						= false;
	/**
	 * Id returned by approveTransaction while approval is pending; 0 means none. onApproveSuccess
	 * resets it to 0 on a match.
	 */
	private long					approvedId						= 0L;
	/**
	 * Id returned by completeTransaction while a review submission is pending; 0 means none.
	 * onReviewSubmitted resets it on a match.
	 */
	private long					reviewId						= 0L;
	/**
	 * Id of the query sent in onResume. A null transaction loaded for this id triggers one
	 * follow-up query.
	 */
	private long					queryId							= 0L;



	private TextView				otpRefreshView;

	/**
	 * Parsed from the intent in onCreate. onResume, submitStep and the cancel dialog read its
	 * reference, so the screen relies on that extra being present.
	 */
	private TransactionCreateBean	transactionCreateBean;
	/**
	 * Compared with the IN and OUT direction values. initViews and onResume call equals on it, so
	 * it must be set before they run.
	 */
	private String					transactionDirection;
	/**
	 * Error text from onReviewError. submitStep shows it when the user taps next after approval
	 * but no review was loaded.
	 */
	private String					reviewFlag;
	/**
	 * Filled by initViews with the add or reduce sign, then put in front of the amount in
	 * onCreate.
	 */
	private String					amountPrefix					= "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// If the JSON cannot be parsed, the error is logged and the screen is closed.
		if (getIntent().hasExtra("extra_transaction_create_result"))
		{
			String json 				= getIntent().getExtras().getString("extra_transaction_create_result");

			try
			{
				transactionCreateBean	= JsonMapper.mapper().readValue( json, TransactionCreateBean.class );
				// The reference also becomes transactionNumber, which is used for saved state, the
				// post-approval query and the refund intent.
				transactionNumber		= transactionCreateBean.getReference();
			}
			catch(Exception e)
			{
				AppLog.error( TAG7, Log.getStackTraceString( e ) );
				finish();
				return;
			}
		}

		if (getIntent().hasExtra("extra_transaction_direction"))
		{
			// Read before initViews, because initViews branches on the direction.
			transactionDirection	= getIntent().getExtras().getString("extra_transaction_direction");
		}

		// Must run before the amount is set, because it fills amountPrefix.
		initViews();

		if( transactionCreateBean != null )
		{
			// The "#0.00" pattern keeps at least one integer digit, so 0.5 shows as "0.50".
			DecimalFormat df	= new DecimalFormat("#0.00");

			// 判断是支出还是收入
			if (transactionDirection.equals(TransactionInitBean.TransactionDirection.IN.getValue()))
			{
				// The amount is shown with two decimals, so "12.5" shows as "12.50" and "100" as
				// "100.00", followed by the yen string.
				amountText.setText( amountPrefix + df.format( Double.parseDouble( transactionCreateBean.getAmount() ) ) + getString(R.string.yen) );
			}
			else
			{
				// Both branches build the same text; the sign comes only from amountPrefix.
				amountText.setText( amountPrefix + df.format( Double.parseDouble( transactionCreateBean.getAmount()) ) + getString(R.string.yen) );
			}
			notesText.setText( transactionCreateBean.getDetails());

			// “已处理”图片，“已处理”文字
			if (stateIcon != null)
			{
				// The ongoing state stays until showCompletedState swaps the icon and text.
				stateIcon.setVisibility( View.VISIBLE);
				stateIcon.setImageResource( R.drawable.transaction_ongoing);
			}
			if( stateText != null )
			{
				stateText.setVisibility( View.VISIBLE );
				stateText.setText( getString( R.string.transaction_ongoing ) );
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Registered before the requests below start, so their callbacks can reach this activity;
		// onDestroy removes it.
		QrTransactionManager.getInstance().addCallback( this );
		queryId		= QrTransactionManager.getInstance().queryTransaction( transactionCreateBean.getReference(), true );

		// && binds tighter than ||. So OUT always loads the review, and IN loads it only when the
		// current user has the ADMIN role.
		if (transactionDirection.equals(TransactionInitBean.TransactionDirection.OUT.getValue()) || transactionDirection.equals(TransactionInitBean.TransactionDirection.IN.getValue())
			&& UserManager.getInstance().getCurrentUserInfo().user.hasRole(UserRoles.ADMIN))
		{
			// The result arrives in onReviewLoaded, which stores it in the review field that
			// submitStep checks.
			QrTransactionManager.getInstance().loadReview( transactionCreateBean.getReference() );
		}
		
		TextView tvOtherParty = (TextView)  findViewById(R.id.text_view_otherparty_info);
		tvOtherParty.setText(com.norrilor.kypay.R.string.otherparty_info);
	}

	@Override
	protected void onDestroy()
	{
		// Removed before super so the manager stops calling back into a destroyed activity.
		QrTransactionManager.getInstance().removeCallback( this );
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// transaction_id saved here is read back only when an approval was pending.
		// transactionCreateBean is not saved, because onCreate parses it again from the intent.
		outState.putLong( "extra_approved_id", approvedId );
		outState.putLong( "extra_review_id", reviewId );
		outState.putString( "transaction_id", transactionNumber);
		outState.putString( "extra_transaction_direction", transactionDirection);
		outState.putBoolean( "extra_is_approved", approved );

		outState.putString( "extra_transaction_review_flag", reviewFlag );

		super.onSaveInstanceState( outState );
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState( savedInstanceState );

		approvedId				= savedInstanceState.getLong( "extra_approved_id" );
		reviewId				= savedInstanceState.getLong( "extra_review_id" );
		approved				= savedInstanceState.getBoolean( "extra_is_approved" );
		transactionDirection	= savedInstanceState.getString( "extra_transaction_direction");
		reviewFlag				= savedInstanceState.getString( "extra_transaction_review_flag" );

		// Redraws the completed state for a screen recreated after approval.
		if( approved )
		{
			showCompletedState();
		}

		// Replays a pending approval through onApproveSuccess with the manager's pendingId. With
		// saved approvedId 42 and pendingId 42, the screen becomes approved. With pendingId 0
		// there is no match and approvedId stays 42.
		if( approvedId != 0L )
		{
			transactionNumber 			= savedInstanceState.getString( "transaction_id");
			QrTransactionManager manager= QrTransactionManager.getInstance();
			onApproveSuccess( manager.pendingId );
		}else if( reviewId != 0L )
		{
			// Same replay for a review submission that was pending when state was saved.
			QrTransactionManager manager	= QrTransactionManager.getInstance();
			onReviewSubmitted( manager.pendingId );
		}
	}

	@Override
	protected final void initViews()
	{
		super.initViews();

		otpRefreshView	= (TextView) findViewById(R.id.image_view_otp_refresh);

		// 转到：按钮
		if (transactionDirection.equals(TransactionInitBean.TransactionDirection.OUT.getValue()))
		{

			// Clicks reach onClick here, which passes every id except layout_title to super.
			otpRefreshView.setOnClickListener(this);

			nextButton.setText( getResources().getString(R.string.approve_transaction_confirm) );
			agreeButton.setVisibility(View.VISIBLE);
			agreeButton.setText( getResources().getString(R.string.refund_declined) );

			// The countdown handler is created here only for OUT. onOtpSent and onOtpFailed post
			// to uiHandler.
			uiHandler		= new Handler( new CountdownHandler() );
			amountPrefix	= getString(R.string.comm_reduyce);
		}
		else
		{
			// Null-checked because these views may be absent from the layout.
			if (otpRefreshView != null)
			{
				otpRefreshView.setVisibility( View.GONE );
			}

			if( msgButton != null )
			{
				msgButton.setVisibility(View.GONE);
			}

			nextButton.setText( getResources().getString(R.string.approve_transaction_confirm));
			agreeButton.setVisibility(View.VISIBLE);
			agreeButton.setText( getResources().getString(R.string.receiv_refuse ) );
			amountPrefix	= getString(R.string.comm_add);
		}

		// Review and end-time panels stay hidden until approval or review submission shows them.
		reviewLayout.setVisibility( View.GONE );
		reviewPanel.setVisibility( View.GONE );
		endTimePanel.setVisibility( View.GONE );
	}

	// Shows the masked card number and name of the other party
	private void showOtherParty(Transaction.PartyDetailsInfo party)
	{
		if (party != null)
		{
			String account		= "";
			// Keeps the first four and last four characters and replaces the middle with at most
			// three stars (indices 4 to 6). "1234567890123456" becomes "1234***3456". A number of
			// eight characters or fewer has no middle and is shown whole.
			char[] cardText		= party.getCardNumber().toCharArray();
			String name   		= party.getName();
			String nameHint		= "";

			for( int ind=0; ind<cardText.length; ind++ )
			{
				if( ind >= 4 && ind < cardText.length - 4 )
				{
					if( ind < 7 )
					{
						account = account + "*";
					}
				}
				else
				{
					account = account + cardText[ind];
				}
			}

			// The name's first character becomes a star: "Alice" gives "*lice", and a
			// one-character or empty name gives "*".
			if( name.length() > 1 )
			{
				nameHint	= name.substring(1);
			}

			nameHint	= "*" + nameHint;

			partyInfoText.setText( account + " ( " + nameHint + " )" );
		}
		else
		{
			// With no party details, the whole other-party row is hidden.
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.transaction_detail_other_party);
			layout.setVisibility(View.GONE);
		}
	}

	// 返回按钮
	@Override
	public void onBackPressed()
	{
		// After approval, IN goes straight home and OUT shows an info dialog first. Before
		// approval, the user must confirm cancelling.
		if( approved && transactionDirection != null && transactionDirection.equals(TransactionInitBean.TransactionDirection.IN.getValue()))
		{
			navigateHome();
		}
		else if( approved )
		{
			DialogUtils.showDialog( this, R.string.transaction_review_title_message, R.string.transaction_review_info_message,  new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					navigateHome();
				}

			});
		}
		else
		{
			DialogUtils.showDialog( this, R.string.cancel_transaction, R.string.cancel_transaction_confirm_msg, R.string.generic_yes, R.string.generic_cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(transactionCreateBean != null)
					{
						// The cancel result arrives in onCancelSuccess or onCancelFailed, which
						// dismiss this progress.
						long cancelRequestId = QrTransactionManager.getInstance().cancelTransaction( transactionCreateBean.getReference() );
						showProgress(cancelRequestId, null);
					}
					dialog.dismiss();
				}
			}, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// Choosing cancel in this dialog goes home without cancelling the transaction.
					navigateHome();
				}

			});
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		// Only the title bar is handled here; it acts like the back button.
		switch(v.getId())
		{
			case R.id.layout_title:
				{
					onBackPressed();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected final void submitStep()
	{
		// Three stages. Before approval, the OTP is checked and confirmed. After approval with a
		// loaded review, the review is submitted. Otherwise the stored review error is shown.
		if( !approved )
		{
			final String otp = otpInput.getEditableText().toString();
			if( !CscValidator.isValidOtp( otp ) )
			{
				DialogUtils.showDialog( this, R.string.generic_error, R.string.invalid_otp );
			}
			else
			{
				DialogUtils.showDialog( this, R.string.approve_transaction_title, R.string.approve_transaction_msg, R.string.generic_yes, R.string.generic_cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						QrTransactionManager	manager	= QrTransactionManager.getInstance();
						// The id is stored before progress is shown so onApproveSuccess can match
						// it.
						approvedId	= manager.approveTransaction( otp, transactionCreateBean.getReference() );
						showProgress(approvedId, null);
					}

				}, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}

				});
			}
		}
		else if( review != null )
		{
			// The returned id is matched later in onReviewSubmitted.
			reviewId	= completeTransaction();
		}
		else
		{
			DialogUtils.showDialog( this, R.string.transaction_evaluate, reviewFlag );
		}
	}

	private void navigateHome()
	{
		// Starts the home screen without calling finish on this activity.
		Intent intent = IntentFactory.createHomeIntent(this, true);
		startActivity(intent);
	}

	/**
	 * Required by the callback interfaces but not needed by this screen.
	 */
	@Override
	public final void onTransactionsLoaded(long reqId, List<Transaction> transactions, int totalPages)
	{
	}

	@Override
	public final void onInitResult(final long reqId, final TransactionInitResult result)
	{
	}

	@Override
	public final void onRequestStarted(long requestId)
	{

	}

	/**
	 * Can run off the UI thread. Field updates happen here, and view work goes through
	 * runOnUiThread.
	 */
	@Override
	public final void onApproveSuccess(long requestId)
	{
		if( approvedId == requestId )
		{
			approved	= true;
			approvedId 	= 0L;
			runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					QrTransactionManager	manager	= QrTransactionManager.getInstance();
					// Reloads the transaction with the flag false; the result arrives in
					// onTransactionLoaded.
					manager.queryTransaction( transactionNumber, false );
					dismissProgress();
					showToast( getResources().getString(R.string.approved_msg_success ) );
					
					showCompletedState();
				}
			});
		}

		// Cleared even when the id does not match, so a later restore will not replay it.
		QrTransactionManager.getInstance().pendingId = 0L;
	}

	private void showCompletedState()
	{
		// OUT switches the next button to review; IN hides it because there is nothing left to do.
		if (transactionDirection.equals(TransactionInitBean.TransactionDirection.OUT.getValue()))
		{
			reviewLayout.setVisibility( View.VISIBLE );
			nextButton.setText( R.string.transaction_evaluate );
		}else{
			nextButton.setVisibility(View.GONE);
		}

		if( msgButton != null )
		{
			msgButton.setVisibility(View.GONE);
		}

		// OTP entry, the refund button and the refresh row are hidden because approval is done.
		otpInput.setVisibility( View.GONE );
		agreeButton.setVisibility( View.GONE );

		stateIcon.setImageResource( R.drawable.transaction_success );
		stateText.setText( R.string.transaction_completed );
		stateText.setTextColor( getResources().getColor( R.color.tr_details_completed_color ) );
		LinearLayout linearLayoutRefreshOtp = (LinearLayout) findViewById(R.id.layout_refresh_otp);
		linearLayoutRefreshOtp.setVisibility(View.GONE);
	}

	@Override
	public  final void onTransactionError(KYException error)
	{
	}

	@Override
	public  final void onQueryError(KYException error)
	{
	}

	@Override
	public final void onApproveFailed(final KYException error)
	{
		// Checks are made in order: a cancelled-transaction message, then connection errors, then
		// any other message. A null error gets a generic message.
		runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				dismissProgress();
				if( error != null )
				{

					// 已取消
					if(error.getMessages() != null && error.getMessages().size() > 1 && error.getMessages().get(1).getStringMessageResourceId() == HttpRequestErrorCode.ERR_TX_WAS_CANCELED.getStringMessageResourceId())
					{
						// Only the second message is compared, so the size check above must pass
						// first.
						DialogUtils.showDialog( ApproveTransactionActivity.this, R.string.approve_transaction_title_faile, getString(error.getMessages().get(1).getStringMessageResourceId()), new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								navigateHome();
							}

						});
					}
					else if(error.getErrorCode() == RequestResponseCode.CONNECT_EXEPTION_ERROR.getCode() || error.getErrorCode() == RequestResponseCode.UNKNOWN_HOST_EXEPTION.getCode() || error.getErrorCode() == RequestResponseCode.SSL_EXEPTION_ERROR.getCode())
					{
						// For connect, unknown-host and SSL errors, OK keeps the user here to
						// retry, and the other button goes home.
						DialogUtils.showDialog( ApproveTransactionActivity.this, R.string.approve_transaction_title_faile, error.getMessage(), R.string.dialog_ok, R.string.dialog_go_to_home, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								navigateHome();
							}

						});
					}
					else
					{
						DialogUtils.showDialog( ApproveTransactionActivity.this, R.string.approve_transaction_title_faile, error.getMessage());
					}
				}
				else
				{
					DialogUtils.showDialog( ApproveTransactionActivity.this, R.string.approve_transaction_title_faile, R.string.approved_msg_fail );
				}
			}
		});
	}

	@Override
	public final void onTransactionLoaded(final long requestId, final Transaction transaction)
	{
		runOnUiThread( new Runnable()
		{

			@Override
			public void run()
			{
				// A non-null transaction fills the date, number and other party. A null one only
				// triggers a re-query when it answers the onResume query.
				if(transaction != null)
				{

					if( transaction != null && transaction.getCreateTime() != null )
					{
						startDateText.setText( CscValidator.getDateFormatter().format( transaction.getCreateTime() ) );
					}
					else
					{
						timeLayout.setVisibility(View.GONE);
					}

					if( transaction != null && transaction.getNumber() != null )
					{
						numberText.setText( transaction.getNumber() );
					}
					else
					{
						// A missing number hides the other-party panel as well.
						otherPartyPanel.setVisibility(View.GONE);
					}
					if( transaction.getPartyDetails() != null)
					{
						// For OUT the other party is the destination; otherwise it is the source.
						if (transactionDirection.equals(TransactionInitBean.TransactionDirection.OUT.getValue()))
						{
							showOtherParty( transaction.getPartyDetails().getDestInfo() );
						}
						else
						{
							showOtherParty( transaction.getPartyDetails().getSrcInfo() );
						}
					}
					else
					{
						RelativeLayout layout = (RelativeLayout)findViewById(R.id.transaction_detail_other_party);
						layout.setVisibility(View.GONE);
					}
				}
				else
				{
					if(queryId == requestId)
					{
						QrTransactionManager manager = QrTransactionManager.getInstance();
						// The new request id is not stored, so queryId keeps the first id and a
						// null answer to this re-query does not trigger another.
						manager.queryTransaction( transactionCreateBean.getReference(), false );
					}
				}
			}
		});
	}

	@Override
	public final  void onTransactionLoadFailed(long requestId, KYException error)
	{
		// Runs for any failed load, whatever the request id.
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.transaction_detail_other_party);
		layout.setVisibility(View.GONE);
	}

	@Override
	public final void onCancelError(long requestId, KYException error)
	{
	}

	@Override
	public final void onCancelSuccess()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissProgress();
				showToast( getString( R.string.cancel_transaction_success ));
				// A successful cancel toasts and goes home.
				Intent intent = IntentFactory.createHomeIntent( ApproveTransactionActivity.this, true);
				startActivity( intent );
			}
		});

	}

	@Override
	public final void onCancelFailed(KYException error)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissProgress();
				showToast( getString( R.string.cancel_transaction_failed ));
			}
		});
	}

	@Override
	public final void onOtpSent()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Any what other than 1 resets the countdown to 60 and re-enables refresh.
				uiHandler.sendEmptyMessage(-1);
				dismissProgress();
				showToast(getString(R.string.get_otp_sucess));
			}
		});
	}

	@Override
	public final void onOtpFailed(final KYException error)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissProgress();
				// A failed send also resets the countdown so the user can ask again.
				uiHandler.sendEmptyMessage(-1);
				if (error != null)
				{
					// Exceed max number of OTP sent
					if (error.getMessage().equals(getString(HttpRequestErrorCode.ERR_OTP_MAX_COUNT_EXCEEDED.getStringMessageResourceId())))
					{
						// Closing this dialog finishes the screen.
						DialogUtils.showDialog( ApproveTransactionActivity.this, R.string.approve_transaction_title_faile, HttpRequestErrorCode.ERR_OTP_MAX_COUNT_EXCEEDED.getStringMessageResourceId(), new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								finish();
							}

						});
					}
					else
					{
						showToast(error.getMessage());
					}
				}
				else
				{
					showToast(getString(R.string.get_otp_failed));
				}
			}
		});
	}

	@Override
	public final void onReviewLoaded(final TransactionReview review)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (review != null)
				{
					// A null review keeps any earlier value.
					ApproveTransactionActivity.this.review = review;
				}

			}
		});
	}

	@Override
	public final void onReviewSubmitted(long requestId)
	{
		// Only the submission whose id was stored in submitStep updates the screen; pendingId is
		// cleared either way.
		if (reviewId == requestId)
		{
			reviewId = 0L;
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					reviewLayout.setVisibility(View.GONE);
					nextButton.setVisibility(View.GONE);
					reviewPanel.setVisibility(View.VISIBLE);

					// 显示评价信息
					reviewStatusText.setText( review.getRating().name() );

					dismissProgress();
					// After the dialog is dismissed, the user goes home.
					DialogUtils.showDialog(ApproveTransactionActivity.this, R.string.transaction_evaluate, R.string.transaction_review_success_msg, new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							startActivity(IntentFactory.createHomeIntent(ApproveTransactionActivity.this, true));
						}

					});
				}
			});
		}

		QrTransactionManager.getInstance().pendingId = 0L;
	}

	@Override
	public final void onReviewError(final KYException error)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (error != null)
				{
					// 设置评价确认信息
					reviewFlag = error.getMessage();
				}
				else
				{
					reviewFlag = getString(R.string.transaction_review_failed_message);
				}

			}
		});
	}

	@Override
	public final void onReviewSubmitFailed(final KYException error)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissProgress();
				// A null error or null message falls back to the generic failure text.
				if (error != null && error.getMessage() != null)
				{
					showToast(error.getMessage());
				}
				else
				{
					showToast(getResources().getString(R.string.transaction_review_fail_msg));
				}

			}
		});
	}

	// Counts down the OTP refresh button; any message other than 1 resets it
	final class CountdownHandler implements Handler.Callback
	{
		@Override
		public final boolean handleMessage(Message msg)
		{
			// With otpCountdown at 3, ticks show 3, 2 and 1 with the button disabled. The fourth
			// tick finds 0, cancels refreshTimer and restores the button. The counter stays 0
			// until another message resets it to 60.
			if (msg.what == 1) 
			{
				if(otpCountdown > 0)
				{
					otpRefreshView.setText(otpCountdown + getResources().getString(R.string.transction_finish_seconds));
					otpRefreshView.setClickable(false);
					otpRefreshView.setTextColor(getResources().getColor(R.color.color_comm_gray));
					otpCountdown--;
				}
				else
				{
					refreshTimer.cancel();
					otpRefreshView.setText(getResources().getString(R.string.transction_finish_get_password));
					otpRefreshView.setClickable(true);
					otpRefreshView.setTextColor(getResources().getColor(R.color.trans_text_blue));
				}
			}
			else
			{
				refreshTimer.cancel();
				otpCountdown = 60;
				otpRefreshView.setText(getResources().getString(R.string.transction_finish_get_password));
				otpRefreshView.setClickable(true);
				otpRefreshView.setTextColor(getResources().getColor(R.color.trans_text_blue));
			}
			return true;
		}
	}

	@Override
	protected void confirmAgreement()
	{
		Intent intent = new Intent(ApproveTransactionActivity.this, ApplyRefundActivity.class);
		String interiorName = "";
		String refundType = "";

		// IN opens the refund screen as a rejection of type AGREE; any other direction, including
		// null, opens it as an application.
		if (this.transactionDirection != null && this.transactionDirection.equalsIgnoreCase(TransactionInitBean.TransactionDirection.IN.getValue()))
		{
			intent.putExtra("comm_user_type", "refuse_type_reject");
			interiorName = NativeUrlHelper.getUrl(720897);
			refundType = "AGREE";
		}
		else
		{
			intent.putExtra("comm_user_type", "refuse_type_applicant");
			interiorName = NativeUrlHelper.getUrl(720912);
			refundType = "APPLICATION";
		}
		intent.putExtra("transaction_id", transactionNumber);
		// Upper-casing with Locale.ENGLISH keeps the result the same whatever the device language.
		intent.putExtra("transaction_id_initial_by", interiorName.toUpperCase(Locale.ENGLISH));
		intent.putExtra("transaction_id_refund", refundType);

		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Only an OK result from the refund screen started with code 1000 goes home; other results
		// leave this screen as it is.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK)
		{
			Intent intent = IntentFactory.createHomeIntent(this, true);
			startActivity(intent);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
