/*
 * Shared base for the app's fragments: it wraps the common dialog helper, turns server error JSON
 * into ErrorInfo lists, reads account and store flags from the application's preferences, and
 * checks EditText input through CommonUtils. Each fragment owns one loading dialog, created on
 * first use. The wait dialog and the other dialog fields are static, so every fragment instance
 * shares them. scheduleDismiss, DismissTask and DismissHandler form a delayed path that dismisses
 * that shared wait dialog. onResume adds a network check, and onPause and onResume make a matching
 * pair of calls to com.umeng.a.b_2 for every subclass.
 */
package com.norrilor.kypay.ui.fragements;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ErrorInfo;
import com.norrilor.kypay.ui.widgets.LoadingDialog;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractBaseFragement extends Fragment {

    private boolean enabled = false;
    /**
     * Message code that DismissTask sends and DismissHandler matches. Both read this same field,
     * so they stay in step if a subclass changes it.
     */
    protected int dismissMessage = 1000;
    protected Handler dismissHandler = new DismissHandler(this);
    private LoadingDialog loadingDialog;
    /**
     * Set by isStoreApproved only for the four pending or refused statuses and left unchanged
     * otherwise, so it describes the last such status seen, not necessarily the current one.
     */
    public String statusText = "";
    /**
     * Static, so one wait dialog is shared across all fragments; dismissWaitDialog sets it back to
     * null after dismissing it.
     */
    public static Dialog waitDialog;
    public static Dialog promptDialog;
    public static Dialog hintDialog;
    public static Dialog popupDialog;

    public Dialog showDialog(
            String title,
            String message,
            String positiveButtonText,
            String negativeButtonText,
            View.OnClickListener positiveButtonListener,
            View.OnClickListener negativeButtonListener) {
        return CommonUtils.showCommDialog(
                getActivity(),
                title,
                message,
                positiveButtonText,
                negativeButtonText,
                positiveButtonListener,
                negativeButtonListener);
    }

    /**
     * Returns one ErrorInfo per element of the top-level "errors" array, setting code and message
     * only where present. Malformed JSON, or an "errors" key that is missing or not an array,
     * gives an empty list. A non-object element still adds an empty ErrorInfo. Example:
     * {"errors":[{"code":"E1"},5]} gives two entries, the first with code "E1" and the second with
     * nothing set.
     */
    public ArrayList parseErrors(String json) {
        ArrayList errors = new ArrayList();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("errors")) {

                JSONArray array = jo.optJSONArray("errors");
                int len = array == null ? 0 : array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject optJSONObject = array.optJSONObject(i);
                    ErrorInfo errorinfo = new ErrorInfo();
                    if (optJSONObject != null && optJSONObject.has("code")) {
                        errorinfo.setCode(optJSONObject.optString("code"));
                    }
                    if (optJSONObject != null && optJSONObject.has("message")) {
                        errorinfo.setMessage(optJSONObject.optString("message"));
                    }
                    errors.add(errorinfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errors;
    }

    public void setEnabled(boolean bol) {
        this.enabled = bol;
    }

    /**
     * The text is trimmed before CommonUtils.isNotEmpty sees it, so surrounding spaces do not
     * count as content.
     */
    protected boolean isValidField(EditText editText) {
        return CommonUtils.isNotEmpty(editText
                .getText().toString().trim());
    }

    /**
     * Posts a DismissTask that runs after 1500 ms. It routes dismissMessage through
     * dismissHandler, which dismisses the shared wait dialog only if one is still set at that
     * moment.
     */
    public void scheduleDismiss() {
        dismissHandler.postDelayed(new DismissTask(this), 1500);
    }

    /**
     * True only when the stored "oldUser" value is "true" in any letter case; a missing key reads
     * as "" and gives false.
     */
    public boolean isStoreOld() {
        return "true".equalsIgnoreCase(KYApplication.getInstance().getPrefs().getString("oldUser", ""));
    }

    /**
     * Lowercases the stored "type" before comparing, so "Company" matches; a missing key gives
     * false.
     */
    public boolean isCompanyType() {
        return KYApplication.getInstance().getPrefs().getString("type", "").toLowerCase().equals("company");
    }

    /**
     * Maps the stored store status, ignoring case. "unsubmit", "reject", "claimed" and "submit"
     * each set statusText to their string resource and return false. "true" and "agree" return
     * true. "false", a missing key (read as "") and any other value return false without touching
     * statusText. Example: "REJECT" sets statusText to status_reject and returns false.
     */
    public boolean isStoreApproved() {
        String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
        if (status.equalsIgnoreCase("unsubmit")) {
            statusText = KYApplication.getInstance().getResources().getString(R.string.status_unsubmit);
            return false;
        } else if (status.equalsIgnoreCase("reject")) {
            statusText = KYApplication.getInstance().getResources().getString(R.string.status_reject);
            return false;
        } else if (status.equalsIgnoreCase("claimed")) {
            statusText = KYApplication.getInstance().getResources().getString(R.string.status_claimed);
            return false;
        } else if (status.equalsIgnoreCase("submit")) {
            statusText = KYApplication.getInstance().getResources().getString(R.string.status_submit);
            return false;
        } else if (status.equalsIgnoreCase("true")) {
            return true;
        } else if (status.equalsIgnoreCase("false")) {
            return false;
        } else {
            if (status.equalsIgnoreCase("agree")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Dismisses and clears the static wait dialog; with none set it does nothing.
     */
    public void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Creates the loading dialog with the current activity on first use. Later calls reuse that
     * instance and call show only when it is not already showing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), true);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Cancels the dialog but keeps the instance, so the next showLoading shows the same dialog
     * again.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * Checks the trimmed text with CommonUtils.isMobileNumber, so leading and trailing spaces are
     * ignored.
     */
    protected boolean isValidPhoneField(EditText editText) {
        return CommonUtils.isMobileNumber(editText
                .getText().toString().trim());
    }

    /**
     * Same trimming as the other field checks, with the length test delegated to
     * CommonUtils.isPhoneLength.
     */
    protected boolean isValidPhoneLengthField(EditText editText) {
        return CommonUtils.isPhoneLength(editText
                .getText().toString().trim());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog when the fragment is destroyed, so it is not left on screen
        // after the fragment is gone.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b_2.a(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failed network check only shows a toast; the rest of onResume runs either way.
        if (!CommonUtils.checkNetworkAndPrompt(getActivity())) {
            ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
        }
        // Counterpart of the call made in onPause, given the same activity.
        com.umeng.a.b_2.b(getActivity());
    }
}
