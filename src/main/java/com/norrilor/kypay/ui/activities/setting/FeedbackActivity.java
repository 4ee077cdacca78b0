/*
 * Collects free-text feedback and sends it as one request built by FeedbackRequestFactory. On
 * submit it checks connectivity and rejects empty input. It then packs the text with channel,
 * version, user id and type from the app prefs, device model and network type into a JSON object,
 * shows loading and queues the request. Results arrive as local broadcasts to two receivers that
 * exist only between onStart and onStop, so a reply that comes while the activity is stopped is
 * not handled here.
 */
package com.norrilor.kypay.ui.activities.setting;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.FeedbackRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	private EditText inputText;
	/**
	 * Submit button for the feedback text; its clicks go to onClick.
	 */
	private Button withdrawBtn;
	/**
	 * register feedbackSuccess broadcast receiver
	 */
	private BroadcastReceiver feedbackSuccess;

	/**
	 * register feedbackFail broadcast receiver
	 */
	private BroadcastReceiver feedbackFail;

	/**
	 * All three TextWatcher callbacks are empty, so the watcher added in initViews does not change
	 * anything as the user types.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * <p>
	 * FUNCTION:Initiate Ui
	 * 
	 */
	public void initViews() {

		((TextView) findViewById(R.id.tv_center_title))
				.setText(R.string.setting_feedback);

		inputText = (EditText) findViewById(R.id.setting_feedback_id);

		withdrawBtn = (Button) findViewById(R.id.withdraw_btn);
		withdrawBtn.setOnClickListener(this);

		((ImageView) findViewById(R.id.iv_left_back))
				.setOnClickListener(FeedbackActivity.this);

		inputText.addTextChangedListener(FeedbackActivity.this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.withdraw_btn:

			// 判断网络状态
			if (!CommonUtils.checkNetworkAndPrompt(FeedbackActivity.this)) {
				// With no network a toast is shown and no request is built.
				Toast.makeText(FeedbackActivity.this,
						getResources().getString(R.string.please_check_network),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only zero-length text is rejected; whitespace-only input passes and is sent as
			// typed.
			if (inputText.getText().length() <= 0) {
				Toast.makeText(
						this,
						getResources().getString(R.string.setting_submit_feedback),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// userId and userType fall back to empty strings when the prefs hold no id or type, so
			// the request is still built for a user with no stored session.
			JSONObject infoParams = new JSONObject();
			try {
				infoParams.put("channel", CommonUtils.getPlatform());
				infoParams.put("productVersion",
						"V" + CommonUtils.getVersionName(this));
				infoParams.put("content", inputText.getText().toString());
				infoParams.put("userId", KYApplication.getInstance().getPrefs()
						.getString("id", ""));
				infoParams.put("userType", KYApplication.getInstance()
						.getPrefs().getString("type", ""));
				infoParams.put("equipmentType", CommonUtils.getDeviceModel());
				infoParams.put("networkEnvironment",
						CommonUtils.getNetworkType(this));
			} catch (JSONException e) {
				// A JSONException is only printed; the request is still queued with the fields
				// that were put before the failure.
				e.printStackTrace();
			}
			// Loading is shown before queuing so the indicator is up while the request is in
			// flight.
			showLoading();

			KYApplication
					.getInstance()
					.getRequestQueue()
					.add(FeedbackRequestFactory.createFeedbackRequest(
							FeedbackActivity.this, infoParams));
			break;

		case R.id.iv_left_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_commit_main);
		initViews();

	}

	/**
	 * <p>
	 * FUNCTION:registerReceivers
	 * 
	 */
	private void registerReceivers() {

		// These action strings are the only link to the sender; a broadcast with any other action
		// does not reach these receivers.
		IntentFilter filterSuccess = new IntentFilter(
				"com.feedback.success");
		feedbackSuccess = new FeedbackSuccessReceiver(FeedbackActivity.this);
		LocalBroadcastManager.getInstance(FeedbackActivity.this)
				.registerReceiver(feedbackSuccess, filterSuccess);

		IntentFilter filterFail = new IntentFilter("com.feedback.fail");
		feedbackFail = new FeedbackFailReceiver(FeedbackActivity.this);
		LocalBroadcastManager.getInstance(FeedbackActivity.this)
				.registerReceiver(feedbackFail, filterFail);
	}

	/**
	 * <p>
	 * FUNCTION: Unregister receivers
	 * 
	 */
	private void unregisterReceivers() {

		LocalBroadcastManager.getInstance(FeedbackActivity.this)
				.unregisterReceiver(feedbackSuccess);
		// Nulling each field after unregistering drops the reference to the receiver, which holds
		// this activity; onStart builds a new pair.
		feedbackSuccess = null;

		LocalBroadcastManager.getInstance(FeedbackActivity.this)
				.unregisterReceiver(feedbackFail);
		feedbackFail = null;

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Pairs with unregisterReceivers in onStop, so every start adds exactly one success and
		// one failure receiver.
		registerReceivers();
	}

	@Override
	protected void onStop() {
		super.onStop();

		unregisterReceivers();
	}

}
