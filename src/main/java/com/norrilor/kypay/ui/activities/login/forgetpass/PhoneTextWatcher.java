/*
 * Watches ForgetPassActivity's phone field and, on an edit, sends a gain-id request once the
 * trimmed text is an 11-character value starting with "1" and the network check passes.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import com.android.volley.toolbox.JsonObjectRequest;
import android.text.Editable;
import android.text.TextWatcher;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

class PhoneTextWatcher implements TextWatcher {

  final ForgetPassActivity activity;

  PhoneTextWatcher(ForgetPassActivity forgetPassActivity) {
    activity = forgetPassActivity;
  }

  @Override
  public void afterTextChanged(Editable paramEditable) {

  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
      int paramInt2, int paramInt3) {

  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
      int paramInt2, int paramInt3) {
    JsonObjectRequest localNetRequestWithParams = null;
    // Every edit that leaves a valid value runs this again, so retyping the last digit of
    // "12345678901" queues another request. showLoading is called only on this valid path, and the
    // gain-id receivers hide it.
    if (CommonUtils.checkNetworkAndPrompt(activity)) {
      // For example, " 12345678901" trims to 11 characters starting with "1" and passes, while
      // "1234567890" has 10 characters and sends nothing.
      if (activity.phoneEdit.getText().toString().trim().length() == 11) {
        if (activity.phoneEdit.getText().toString().trim()
            .substring(0, 1).equals("1")) {
          activity.showLoading();
          if (activity.phoneEdit.getText().toString()
              .trim().length() != 11) {
            ToastUtils
                .showShortToast(activity
                    .getResources()
                    .getString(
                        R.string.please_input_correct_phone));
          } else if (!activity.phoneEdit
              .getText()
              .toString()
              .trim()
              .substring(0, 1)
              .equals("1")) {
            ToastUtils
                .showShortToast(activity
                    .getResources()
                    .getString(
                        R.string.please_input_correct_phone));
          } else {
            localNetRequestWithParams = activity.authRequestFactory
                .createGainIdRequest(activity,
                    activity.phoneEdit
                        .getText().toString());
            activity.requestQueue
                .add(localNetRequestWithParams);
          }
        }
      }
    }
  }
}
