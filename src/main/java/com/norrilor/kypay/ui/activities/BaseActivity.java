/*
 * Base activity for the app's screens. In onCreate each instance registers itself with the
 * application and registers a receiver for a restart action, and onDestroy undoes both. It also
 * gives subclasses dialog and loading-indicator helpers, reads user flags from the application's
 * shared preferences, and parses server error JSON. The two static dialogs are shared by every
 * activity, and the dismiss helpers clear them. checkSaveStatus writes statusMessage as a side
 * effect, so read that field after calling it.
 */
package com.norrilor.kypay.ui.activities;

import android.app.Dialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ErrorInfo;
import com.norrilor.kypay.ui.widgets.LoadingDialog;
import com.norrilor.kypay.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Created on the first showLoading call and then reused for the life of this activity, so show
	 * and hide always act on one dialog.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Static, so one dialog is shared across all activities. Whichever activity stops or is
	 * destroyed first dismisses it and clears it.
	 */
	public static Dialog progressDialog;

	/**
	 * Static and shared across activities; it is cleared only through dismissAlertDialog.
	 */
	public static Dialog alertDialog;

	protected int defaultRequestCode = 1000;

	/**
	 * postDelayedTask schedules its runnable on this handler, which is built around this activity.
	 */
	public Handler handler = new BaseActivityHandler(this);

	public Dialog showDialog(String title,String content,String leftText,String rightText,View.OnClickListener leftListener,View.OnClickListener rightListener){
		return  CommonUtils.showCommDialog(this,title,content,leftText,rightText,leftListener,rightListener);
	}

	/**
	 * Expects an object with an "errors" array and turns each element into an ErrorInfo, setting
	 * code and message only when present. For example {"errors":[{"code":"E1"}]} gives one
	 * ErrorInfo with code E1 and no message. On malformed JSON it prints the stack trace and
	 * returns whatever was collected so far, which is empty if the outer parse fails.
	 */
	public ArrayList parseErrors(String errors) {
		ArrayList list = new ArrayList();
		try {
			JSONObject obj = new JSONObject(errors);
			if (obj.has("errors")) {
				JSONArray array = obj.optJSONArray("errors");
				// optJSONArray gives null when "errors" is not an array; max is then 0 and the
				// list stays empty.
				int max = array == null ? 0 : array.length();
				for (int i = 0; i < max; i++) {
					// Each element must be a JSON object. Any other element type fails this cast,
					// and the JSONException handler does not catch that failure.
					JSONObject error = (JSONObject) array.opt(i);
					ErrorInfo errorInfo = new ErrorInfo();
					if (error.has("code")) {
						errorInfo.setCode(error.optString("code"));
					}
					if (error.has("message")) {
						errorInfo.setMessage(error.optString("message"));
					}
					list.add(errorInfo);
				}
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Set by checkSaveStatus only for the unsubmit, reject, claimed and submit statuses; otherwise
	 * it keeps its previous value.
	 */
	public String statusMessage = "";
	private LoginReceiver loginReceiver;
	private IntentFilter filter;

	public void postDelayedTask() {
		// The delay is 2000 ms.
		handler.postDelayed(new BaseActivityDelayedRunnable(this), 2000);
	}

	/**
	 * Only checks that the trimmed text is non-empty; the format is not checked here.
	 */
	protected boolean isValidPhone(EditText phoneEditText) {
		return CommonUtils.isNotEmpty(phoneEditText.getText().toString().trim());
	}

	public boolean isCompanyUser() {
		SharedPreferences prefs = KYApplication.getInstance().getPrefs();
		// A missing "type" key reads as "", so the result is false.
		return prefs.getString("type", "").equalsIgnoreCase("COMPANY");
	}

	protected boolean isValidPhoneLength(EditText phoneEditText) {
		return CommonUtils.isPhoneLength(phoneEditText.getText().toString().trim());
	}

	public void dismissAlertDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	public boolean isOldUser() {
		String value = KYApplication.getInstance().getPrefs().getString("oldUser","");
		// Only the text "true", in any case, counts as an old user; a missing key gives false.
		return "true".equalsIgnoreCase(value);
	}

	/**
	 * Returns true for "true" or "agree". The four pending statuses set statusMessage and return
	 * false. Any other value, including a missing key, returns false and leaves statusMessage
	 * unchanged. For example "Reject" sets the reject text and returns false.
	 */
	public boolean checkSaveStatus(){
		boolean result = false;
		SharedPreferences flag = KYApplication.getInstance().getPrefs();
		String saveStatus = flag.getString("save_status_store", "");
		if(saveStatus.equalsIgnoreCase("unsubmit")){
			statusMessage = this.getResources().getString(R.string.status_unsubmit);
		}else if(saveStatus.equalsIgnoreCase("reject")){
			statusMessage = this.getResources().getString(R.string.status_reject);
		}else if(saveStatus.equalsIgnoreCase("claimed")){
			statusMessage = this.getResources().getString(R.string.status_claimed);
		}else if(saveStatus.equalsIgnoreCase("submit")){
			statusMessage = this.getResources().getString(R.string.status_submit);
		}else if(saveStatus.equalsIgnoreCase("true")){
			result = true;
		}else if(saveStatus.equalsIgnoreCase("false")){
			result = false;
		}else if(saveStatus.equalsIgnoreCase("agree")){
			result = true;
		}
		return result;
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Creates and shows the dialog once; later calls show it again only if it is hidden, so
	 * repeated calls never stack dialogs.
	 */
	public void showLoading(){
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(this, true);
			loadingDialog.show();
		}else{
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}

	}

	public void hideLoading(){

		if(loadingDialog != null){
			// cancel keeps the instance, so the next showLoading reuses it.
			loadingDialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KYApplication.getInstance().addActivity(this);
		loginReceiver = new LoginReceiver();
		filter = new IntentFilter("com.heaven.restarsctivity");
		// Only senders holding KYApplication.BROADCAST_PERMISSION can reach the receiver. With a
		// null scheduler, it runs on the main thread.
		registerReceiver(loginReceiver, filter, KYApplication.BROADCAST_PERMISSION, null);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the shared progress dialog whenever any activity built on this class stops.
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Matches the one registration made in onCreate.
		unregisterReceiver(loginReceiver);
		KYApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!CommonUtils.checkNetworkAndPrompt(this)) {
		}

		com.umeng.a.b_2.b(this);
	}

}
