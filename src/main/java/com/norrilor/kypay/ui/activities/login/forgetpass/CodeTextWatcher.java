/*
 * Enables ForgetPassActivity's next button only when the phone field holds 11 characters and the
 * code field holds 6, both counted without trimming.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrilor.kypay.R;

class CodeTextWatcher implements TextWatcher {

  final ForgetPassActivity activity;

  CodeTextWatcher(ForgetPassActivity forgetPassActivity) {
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
    // Only edits to the code field run this check, so it uses the phone length at the time of the
    // last code edit; -1 sets white text.
    if (activity.phoneEdit.getText().toString().length() == 11
        && activity.codeEdit.getText().toString().length() == 6) {
      activity.nextButton.setClickable(true);
      activity.nextButton.setTextColor(-1);
    } else {
      activity.nextButton.setClickable(false);
      activity.nextButton.setTextColor(activity.getResources().getColor(
          R.color.btn_no_click_bg));
    }
  }
}
