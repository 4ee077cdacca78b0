/*
 * Shows one system message chosen by system_message_id and lets the user delete it, returning to
 * the caller the list position it was opened with. The id and position come from the saved-state
 * bundle on recreation or from the launching intent, and onSaveInstanceState writes them back
 * under the same keys. onResume asks SystemMessageManager to load the message, and the listener
 * registered in onStart receives it in onMessageLoaded, which renders the subject, HTML body and
 * date and updates the read state. A delete keeps its request id in deleteRequestId, so only the
 * matching delete callback reacts.
 */
package com.norrilor.kypay.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.persistance.bean.Message;

import java.util.List;

import org.joda.time.LocalDateTime;

import unnamed.AppLog;
import unnamed.CscValidator;
import unnamed.DialogUtils;
import unnamed.SystemMessageManager;

public class SystemMessageDetailActivity extends BaseActivity implements View.OnClickListener,
		SystemMessageManager.SystemMessageListener {
	private static final String TAG = SystemMessageDetailActivity.class.getCanonicalName();

	/**
	 * Id of the shown message; each loaded message is compared against it, so results for other
	 * ids are ignored.
	 */
	String messageId = null;

	// the actual message
	Message message = null;

	// keep track of the delete request id
	long deleteRequestId = 0;
	/**
	 * Position in the caller's list, passed back unchanged in every result intent.
	 */
	private int messagePosition = 0;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().hide();
		setContentView(R.layout.activity_system_message_detail);

		if (savedInstanceState != null) {
			// retrieve the message's id from onSaveInstanceState bundle
			messageId = savedInstanceState.getString("system_message_id");
			messagePosition = savedInstanceState.getInt("message_position");
		} else {
			// retrieve the message's id from the extras added in the intent
			Intent intent = getIntent();
			messageId = intent.getStringExtra("system_message_id");
			// Defaults to 0 when the launching intent has no position extra.
			messagePosition = intent.getIntExtra("message_position", 0);
		}

		if (messageId == null) {
			AppLog.trace();
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			// A new intent replaces the id but keeps the position; a missing extra leaves
			// messageId null.
			messageId = intent.getStringExtra("system_message_id");
		}

		if (messageId == null) {
			AppLog.trace();
		}

		onStart();
		SystemMessageManager.getInstance();
		SystemMessageManager.loadMessage(messageId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		final TextView header = (TextView) findViewById(R.id.tv_title);
		header.setText(getResources().getString(R.string.title_activity_system_messages));

		((LinearLayout) findViewById(R.id.layout_title)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_title_right)).setOnClickListener(this);

		// Registered here and removed in onStop, so load and delete results arrive only while the
		// activity is started.
		SystemMessageManager.getInstance().addListener((SystemMessageManager.SystemMessageListener) this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SystemMessageManager.getInstance();
		SystemMessageManager.loadMessage(messageId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SystemMessageManager.getInstance().removeListener(this);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		outState.putString("system_message_id", messageId);
		outState.putInt("message_position", messagePosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDataChanged() {

	}

	@Override
	public void onMessagesLoaded(final long requestId, final List<Message> messages, final int currentPage) {

	}

	@Override
	public void onMessageLoaded(final Message loadedMessage) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (loadedMessage != null) {
					// messageId must be non-null by the time a message arrives, since equals is
					// called on it.
					if (messageId.equals(loadedMessage.getId())) {
						message = loadedMessage;

						/* add the body text in the view */
						String bodyText = loadedMessage.getPayload().getBody();

						// Subject and body are shown only when the body is non-null; the date
						// below is set either way.
						if (bodyText != null) {
							TextView tv = (TextView) findViewById(R.id.text_view_system_message_header);
							tv.setText(loadedMessage.getPayload().getSubject());

							WebView wv = (WebView) findViewById(R.id.text_view_system_message_body);
							// Long presses are cancelled and consumed by a listener returning
							// true, so no selection or context menu appears.
							wv.cancelLongPress();
							wv.setLongClickable(false);
							wv.setFocusableInTouchMode(false);
							wv.setFocusable(false);
							wv.setWebChromeClient(new WebChromeClient());
							wv.setWebViewClient(new BaiduWebViewClient());

							wv.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									return true;
								}
							});

							// Any link whose URL contains "http" is opened by an external
							// ACTION_VIEW activity and returns true; other URLs return false and
							// load inside the WebView.
							wv.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
									if (url != null && url.contains("http")) {
										view.getContext().startActivity(
												new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
										return true;
									}
									return false;
								}
							});

							// Loads the body as UTF-8 HTML with a null base URL, so relative links
							// have no base to resolve against.
							wv.loadDataWithBaseURL(null, bodyText, "text/html", "utf-8", null);
						}

						/* add the message's date */
						final LocalDateTime date = loadedMessage.getCreateTime();
						if (date != null) {
							final TextView dateTv = (TextView) findViewById(R.id.text_view_system_message_date);
							// Formats the creation time with the shared formatter from
							// CscValidator.
							dateTv.setText(CscValidator.getDateFormatter().format(date));
						}

						/*
						 * mark the message as read if it was previously unread
						 */
						if (!loadedMessage.getRead()) {
							SystemMessageManager.getInstance().updateMessage(loadedMessage, true);
							SystemMessageManager.getInstance().updateMessage(loadedMessage, false);
						}
					}
				}
			}
		});
	}

	@Override
	public void onMessageUpdated(final long requestId) {

	}

	@Override
	public void onMessageDeleted(final long requestId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Reacts only to the response for this activity's own delete request. On a match
				// it returns the position with message_delete_flag true and result code 49152,
				// then closes.
				if (deleteRequestId == requestId) {
					dismissProgress();
					Toast.makeText(KYApplication.getInstance().getApplicationContext(), getResources().getString(R.string.system_messages_delete_success),
							Toast.LENGTH_LONG).show();
					Intent returnIntent = new Intent();
					returnIntent.putExtra("message_position", messagePosition);
					returnIntent.putExtra("message_delete_flag", true);
					setResult(49152, returnIntent);
					finish();
				}
			}
		});
	}

	@Override
	public void onMessageLoadFailed(final long requestId, final KYException errorDescription) {

	}

	@Override
	public void onError(final KYException errorDescription) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Shows the error's message, or system_message_general_error_read when the error
				// is null.
				if (errorDescription != null) {
					Toast.makeText(KYApplication.getInstance().getApplicationContext(), errorDescription.getMessage(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(KYApplication.getInstance().getApplicationContext(),R.string.system_message_general_error_read, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onMessageUpdateFailed(final long requestId, final KYException errorDescription) {

	}

	@Override
	public void onMessageDeleteFailed(final long requestId, final KYException errorDescription) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Like a successful delete, only the matching request id hides the progress and
				// shows a toast, here the error message or the general delete error.
				if (deleteRequestId == requestId) {
					dismissProgress();
					if (errorDescription != null) {
						Toast.makeText(KYApplication.getInstance().getApplicationContext(), errorDescription.getMessage(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(KYApplication.getInstance().getApplicationContext(), R.string.system_messages_general_error_delete, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.layout_title:
			onBackPressed();
			break;

		case R.id.btn_title_right:
			DialogUtils.showConfirmDialog(this, R.string.system_message_delete_dialog_title, R.string.system_message_delete_dialog_msg,
					R.string.system_message_delete_btn_txt, R.string.generic_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
							// With no loaded message there is no resource version to send, so the
							// delete stops with an error toast.
							if (message == null) {
								Toast.makeText(KYApplication.getInstance().getApplicationContext(), R.string.system_messages_general_error_delete, Toast.LENGTH_LONG).show();
								return;
							}
							showProgress(R.string.scanner_loading);

							SystemMessageManager.getInstance();
							// The returned id is what the delete callbacks match against; the
							// message's resource version is sent with the request.
							deleteRequestId = SystemMessageManager.deleteMessage(messageId, message.getResourceVersion());
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
						}
					});
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Back reports message_delete_flag false with the same position and result code as a
		// delete, then plays the left-in, right-out transition.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("message_position", messagePosition);
		returnIntent.putExtra("message_delete_flag", false);
		setResult(49152, returnIntent);
		super.onBackPressed();
		this.overridePendingTransition(R.anim.activity_anim_left_in, R.anim.activity_anim_right_out);
	}

	final class BaiduWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl("www.baidu.com");

			return false;
		}
	}
}
