/*
 * Feedback screen with a feedback field, a contact field and a live character counter. On submit
 * it checks both fields; if both have text, it shows a success toast and closes.
 * ContactTextWatcher rewrites the contact field as the user types, reaching it through the
 * package-visible contactInput field. Tapping the title bar acts as back.
 */
package com.norrilor.kypay.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.R;

public class FeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG2 = FeedbackActivity.class.getCanonicalName();
	private EditText feedbackInput;
	/**
	 * Package-visible so that ContactTextWatcher can detach and reattach itself on this field.
	 */
	EditText contactInput;
	private TextView countDownView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_send_feedback);
		feedbackInput = (EditText) findViewById(R.id.edit_text_feedback);
		contactInput = (EditText) findViewById(R.id.edit_text_contact);
		contactInput.addTextChangedListener(new ContactTextWatcher(this));
		feedbackInput.addTextChangedListener(new CountDownWatcher());
		countDownView = (TextView) findViewById(R.id.textView_count_down);
		// Starts at 0 before any typing; CountDownWatcher then updates it with the text length
		// after each change.
		countDownView.setText(getResources().getString(
				R.string.count_down_feedback, 0));
		((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.layout_title))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(getResources()
				.getString(R.string.feedback_title));
		((Button) findViewById(R.id.btn_title_right)).setVisibility(View.INVISIBLE);

	}

	/**
	 * 实现提交意见反馈
	 *
	 */
	private void sendFeedback() {
		// Only one message is shown. When the feedback is empty the contact check is skipped, so
		// if both are empty only feedback_not_null appears.
		if (feedbackInput.getText().toString().length() == 0) {
			Toast.makeText(getApplication(),
					getResources().getText(R.string.feedback_not_null),
					Toast.LENGTH_SHORT).show();
		} else if (contactInput.getText().toString().length() == 0) {
			Toast.makeText(getApplication(),
					getResources().getText(R.string.contact_not_null),
					Toast.LENGTH_SHORT).show();
		}
		// Checks both fields again, so that either one being empty ends the submit after its
		// toast.
		if (feedbackInput.getText().toString().length() == 0
				|| contactInput.getText().toString().length() == 0) {
			return;

		}
		
		Toast.makeText(getApplication(),
				getResources().getText(R.string.feedback_success),
				Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title:
			onBackPressed();
			break;
		case R.id.btn_submit:
			sendFeedback();
			break;

		default:
			break;
		}
	}

	final class CountDownWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			countDownView.setText(getResources().getString(
					R.string.count_down_feedback, s.length()));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}
}
