/*
 * Collects a username and password for the phone number verified in the previous step and sends
 * them as a JSON registration request. The phone number comes from the "phone" argument set by
 * VerificationSuccessReceiver. Two receivers, live from onStart to onStop, handle
 * com.kypay.register.success, which closes the activity, and com.kypay.register.fail, which shows
 * a toast. The root view consumes touches so they do not pass through to the screen underneath.
 */
package com.norrilor.kypay.ui.activities.newregister;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.AccountRequestFactory;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFinishFragment extends AbstractBaseFragement implements View.OnClickListener, View.OnTouchListener {
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText invitationCodeInput;
    private BroadcastReceiver registerSuccessReceiver;
    private BroadcastReceiver registerFailReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View registerFinishView = inflater.inflate(R.layout.fragment_register_finish, container, false);
        registerFinishView.setOnTouchListener(this);
        initViews(registerFinishView);
        return registerFinishView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so no receiver outlives the started fragment.
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceivers();
    }

    private void registerReceivers() {
        IntentFilter registerSuccessFilter = new IntentFilter("com.kypay.register.success");
        registerSuccessReceiver = new RegisterSuccessReceiver(this);
        // Uses getActivity(), which is non-null while the fragment is attached, as it is between
        // onStart and onStop.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(registerSuccessReceiver, registerSuccessFilter);
        IntentFilter registerFailFilter = new IntentFilter("com.kypay.register.fail");
        registerFailReceiver = new RegisterFailReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(registerFailReceiver, registerFailFilter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(registerSuccessReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(registerFailReceiver);
        // Cleared so that each onStart creates a new pair.
        registerSuccessReceiver = null;
        registerFailReceiver = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // An empty username or password, or a missing phone argument, returns silently
                // with no loading and no request. getArguments() must be non-null, as it is when
                // VerificationSuccessReceiver builds the fragment.
                if (usernameInput.getText().toString().isEmpty() || passwordInput.getText().toString().isEmpty() || getArguments().getString("phone") == null) {
                    return;
                }
                // The loading indicator is ended by RegisterSuccessReceiver or
                // RegisterFailReceiver.
                showLoading();
                // The request body holds string values under the keys phone, name and password.
                JSONObject object = new JSONObject();
                try {
                    object.put("phone", getArguments().getString("phone"));
                    object.put("name", usernameInput.getText().toString());
                    object.put("password", passwordInput.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                KYApplication.getInstance().getRequestQueue().add(AccountRequestFactory.createRegisterToSsoRequest(getActivity(), object));
                break;
        }
    }

    public void initViews(View registerFinishView) {
        registerFinishView.findViewById(R.id.btn_next).setOnClickListener(this);
        ((TextView) registerFinishView.findViewById(R.id.tv_center_title)).setText(getResources().getString(R.string.register_text_btn));
        usernameInput = (EditText) registerFinishView.findViewById(R.id.et_username);
        passwordInput = (EditText) registerFinishView.findViewById(R.id.change_new_pass_text);
        invitationCodeInput = (EditText) registerFinishView.findViewById(R.id.et_invitation_code);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view, so taps on empty areas never reach
        // views behind this fragment.
        return true; // 禁用
    }
}
