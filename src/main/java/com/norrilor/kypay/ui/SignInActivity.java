/*
 * Collects a username and password, checks connectivity and their format, and hands them to the
 * LoginManager singleton, then reacts to its callbacks and to those of UserManager. A sign-in tap
 * locks the form and shows a cancellable spinner dialog held in progressDialog2. The failure paths
 * and the cancel listener each restore the button and re-enable the form, while onSignInSuccess
 * opens the home screen and finishes. Listeners are registered in onStart and removed in onStop,
 * and onResume skips the form when LoginManager already reports a signed-in session.
 */
package com.norrilor.kypay.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.manager.account.AccountManager;
import com.norrilor.kypay.persistance.bean.KyPayDetails;

import unnamed.AppLog;
import unnamed.CscValidator;
import unnamed.DialogUtils;
import com.norrilor.kypay.util.IntentFactory;
import unnamed.LoginManager;

public class SignInActivity extends BaseActivity implements TextWatcher, View.OnClickListener, UserManager.UserListener,
		AccountManager.KyPayDetailsListener, LoginManager.LoginListener {

	private static final String TAG4 = SignInActivity.class.getCanonicalName();

	Button signInButton;

	private ImageButton clearUsernameButton;

	private ImageButton clearPasswordButton;

	private EditText usernameField;

	private EditText passwordField;

	private Dialog progressDialog2;

	private Window dialogWindow;

	Animation loadingAnimation;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("KyPay SignIn Activity");

		setContentView(R.layout.activity_signin);

		usernameField = (EditText) findViewById(R.id.edit_text_signin_username);
		passwordField = (EditText) findViewById(R.id.edit_text_signin_password);
		// Caps input at 45 characters for the username and 16 for the password; extra characters
		// are dropped as they are typed.
		usernameField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(45) });
		passwordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		usernameField.addTextChangedListener(this);
		passwordField.addTextChangedListener(this);
		// Adds the no-suggestions and filter-variation flags to whatever input type the layout
		// set, so the username keyboard offers no autocomplete.
		usernameField.setInputType(usernameField.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
				| InputType.TYPE_TEXT_VARIATION_FILTER);

		passwordField.setInputType(passwordField.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		// Prefills the username from the pref_login_username preference; with no stored value the
		// field keeps its layout text.
		final String cachedEmail = KYApplication.getInstance().getPreferences().getString("pref_login_username", null);
		if (cachedEmail != null) {
			usernameField.setText(cachedEmail);
		}

		signInButton = (Button) findViewById(R.id.btn_signin);
		signInButton.setOnClickListener(this);

		clearUsernameButton = (ImageButton) findViewById(R.id.btn_clear_username);
		clearUsernameButton.setOnClickListener(this);

		clearPasswordButton = (ImageButton) findViewById(R.id.btn_clear_password);
		clearPasswordButton.setOnClickListener(this);
		closeOnExit = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoginManager.getInstance();
		// An existing session skips the form: onSignInSuccess starts the home screen and finishes
		// this activity.
		if (LoginManager.isSignedIn()) {
			onSignInSuccess();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and removed in onStop, so the three managers call back only while the
		// activity is started; the isSignedIn check in onResume covers a session that exists on
		// return.
		LoginManager.getInstance().addLoginListener(this);
		UserManager.getInstance().addUserListener(this);
		AccountManager.getInstance().addKyPayDetailsListener((AccountManager.KyPayDetailsListener) this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LoginManager.getInstance().removeLoginListener(this);
		UserManager.getInstance().removeUserListener(this);
		AccountManager.getInstance().removeKyPayDetailsListener((AccountManager.KyPayDetailsListener) this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_username:
			usernameField.getEditableText().clear();
			break;
		case R.id.btn_clear_password:
			passwordField.getEditableText().clear();
			break;
		case R.id.btn_signin:
			boolean validate = true;
			// Both values are trimmed, so leading and trailing spaces never reach validation or
			// signIn.
			String username = usernameField.getText().toString().trim();
			String password = passwordField.getText().toString().trim();

			// Format checks run only when updateNetworkState reports a connection; offline, a
			// toast is shown instead. The username is checked first, so a bad username hides any
			// password error.
			if (ConnectivityManager.updateNetworkState()) {
				if (!CscValidator.isValidUsername(username)) {
					DialogUtils.showDialog(this, R.string.generic_error, R.string.signin_invalid_first_field);
					validate = false;
				} else if (!CscValidator.isValidPassword(password)) {
					// The number 6 is passed into the signin_invalid_password string as its format
					// argument.
					final String errorMessage = getString(R.string.signin_invalid_password, 6);
					DialogUtils.showDialog(this, R.string.generic_error, errorMessage);
					validate = false;
				}
			} else {
				dismissProgressDialog();
				showToast(getResources().getString(R.string.no_internet_connection_msg));
				validate = false;
			}

			if (validate) {
				// Locks the fields and clear buttons and switches the button to its disabled
				// in-progress look, so a second tap cannot start another sign-in.
				setFormEnabled(false);

				if (signInButton != null) {
					signInButton.setText(getString(R.string.toast_login));
					signInButton.setBackgroundResource(R.drawable.signin_btn_pressed);
					signInButton.setEnabled(false);
				}

				// signIn is issued before the dialog is assigned, and dismissProgressDialog
				// tolerates a null dialog, so an early callback just finds nothing to dismiss.
				LoginManager.getInstance().signIn(username, password);
				progressDialog2 = new Dialog(this, R.style.TransparentProgressDialog);
				// Back or an outside tap cancels the dialog; the listener asks LoginManager to
				// cancel, logs any exception, and restores the button and form.
				progressDialog2.setCancelable(true);
				progressDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						try {
							LoginManager.getInstance().cancelSignIn();
						} catch (Exception e) {
							AppLog.log(Log.getStackTraceString(e));
						}
						if (signInButton != null) {
							signInButton.setText(getString(R.string.btn_text_signin));
							signInButton.setBackgroundResource(R.drawable.signin_btn_normal);
							signInButton.setEnabled(true);
						}

						setFormEnabled(true);
					}
				});

				dialogWindow = progressDialog2.getWindow();
				// A ColorDrawable of 0 is fully transparent, which removes the dialog's default
				// frame so only the pop_request_dialog layout shows.
				dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
				dialogWindow.setContentView(R.layout.pop_request_dialog);
				ImageView loadingImg = (ImageView) progressDialog2.findViewById(R.id.loading_img);
				loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.ani);
				// Linear interpolation keeps the loading animation at constant speed.
				LinearInterpolator lin = new LinearInterpolator();
				loadingAnimation.setInterpolator(lin);
				loadingImg.setAnimation(loadingAnimation);
				progressDialog2.show();
			}
			break;
		}
	}

	/**
	 * Besides toggling the text fields, this detaches the clear buttons' listeners while disabled
	 * so taps on them do nothing, and reattaches this activity when enabled.
	 */
	private void setFormEnabled(final boolean value) {
		usernameField.setEnabled(value);
		passwordField.setEnabled(value);

		if (value) {
			clearUsernameButton.setOnClickListener(this);
			clearPasswordButton.setOnClickListener(this);
		} else {
			clearUsernameButton.setOnClickListener(null);
			clearPasswordButton.setOnClickListener(null);
		}
	}

	@Override
	public void onLoginFailed(final KYException error) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();

				if (signInButton != null) {
					signInButton.setText(getString(R.string.btn_text_signin));
					signInButton.setBackgroundResource(R.drawable.signin_btn_normal);
					signInButton.setEnabled(true);
				}

				setFormEnabled(true);
				if (error != null && error.getMessage() != null) {
					showToast(error.getMessage());
				} else {
					showToast(getString(R.string.signin_invalid_credentials));
				}
			}
		});
	}

	@Override
	public void onUserLoaded(final boolean success, final String result) {
		if (success) {
			if (KYApplication.getInstance().isLoggedIn()) {
				dismissProgressDialog();
				onSignInSuccess();
			} else {
				LoginManager.getInstance().cancelSignIn();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();

						if (signInButton != null) {
							signInButton.setText(getString(R.string.btn_text_signin));
							signInButton.setBackgroundResource(R.drawable.signin_btn_normal);
							signInButton.setEnabled(true);
						}

						setFormEnabled(true);
					}
				});
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setFormEnabled(true);
					dismissProgressDialog();

					if (result != null && !TextUtils.isEmpty(result)) {
						showToast(result);
					} else {
						showToast(getString(R.string.signin_invalid_credentials));
					}

					if (signInButton != null) {
						signInButton.setText(getString(R.string.btn_text_signin));
						signInButton.setBackgroundResource(R.drawable.signin_btn_normal);
						signInButton.setEnabled(true);
					}
				}
			});
		}
	}

	@Override
	public void onKyPayDetailsUpdated(KyPayDetails accountDetails) {
	}

	@Override
	public void onUserFailed(final KYException error) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (signInButton != null) {
					signInButton.setText(getString(R.string.btn_text_signin));
					signInButton.setBackgroundResource(R.drawable.signin_btn_normal);
					signInButton.setEnabled(true);
				}

				setFormEnabled(true);
				dismissProgressDialog();
				if (error != null && error.getMessage() != null) {
					showToast(error.getMessage());
				} else {
					showToast(getString(R.string.signin_invalid_credentials));
				}
			}
		});
	}

	/**
	 * The button, animation and dialog updates are posted to the UI thread, while startActivity
	 * and finish run at once on the calling thread.
	 */
	private void onSignInSuccess() {
		runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				if (signInButton != null) {
					signInButton.setText(getString(R.string.login_success));
					signInButton.setBackgroundResource(R.drawable.signin_btn_normal);
					signInButton.setEnabled(true);
				}

				if (loadingAnimation != null) {
					loadingAnimation.cancel();
				}

				dismissProgressDialog();
			}
		});

		startActivity(IntentFactory.createHomeIntent(SignInActivity.this, false));
		finish();
	}

	/**
	 * The field is nulled after dismissing, so later calls from other callbacks do nothing.
	 */
	private void dismissProgressDialog() {
		if (progressDialog2 != null) {
			progressDialog2.dismiss();
			progressDialog2 = null;
		}
	}
}
