/*
 * Lets the user submit an invitation code. A non-empty code is sent through InviteCodeApi on the
 * application's shared request queue while a loading indicator shows. Four local-broadcast
 * receivers cover the invite request's success and failure and the user request's success and
 * failure. They are registered in onStart and removed in onStop.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.InviteCodeApi;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.ToastUtils;

/**
 * 输入邀请码页面
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private BroadcastReceiver userFailReceiver;
    private BroadcastReceiver inviteFailReceiver;
    private BroadcastReceiver inviteSuccessReceiver;
    private BroadcastReceiver userSuccessReceiver;

    private EditText inviteCodeEdit; // 邀请码输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_invite_code);
        this.initViews();
    }

    /**
     * 注册成功和失败的接受广播
     */
    private void registerInviteReceivers() {
        //发送邀请码成功广播注册
        IntentFilter successFilter = new IntentFilter("invite_code_success");
        inviteSuccessReceiver = new InviteCodeSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(inviteSuccessReceiver, successFilter);

        //发送邀请码失败广播注册
        IntentFilter failFilter = new IntentFilter("invite_code_fail");
        inviteFailReceiver = new InviteCodeFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(inviteFailReceiver, failFilter);

        //用户请求成功广播注册
        IntentFilter successUserFilter = new IntentFilter("com.kypay.user.success");
        userSuccessReceiver = new InviteCodeFinishReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(userSuccessReceiver, successUserFilter);

        //用户请求失败广播注册
        IntentFilter failUserFilter = new IntentFilter("com.kypay.user.fail");
        userFailReceiver = new InviteCodeDismissLoadingReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(userFailReceiver, failUserFilter);
    }

    public void initViews() {
        ((TextView) findViewById(R.id.tv_center_title)).setText(getResources().getString(R.string.butian_invitation_code));
        ((ImageView) findViewById(R.id.iv_left_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_next)).setOnClickListener(this);
        inviteCodeEdit = (EditText) findViewById(R.id.et_invitation_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;

            case R.id.btn_next:
                // The check uses the raw text without trimming, so input made only of spaces
                // passes and is sent.
                if (inviteCodeEdit.getText().toString().isEmpty()) {
                    ToastUtils.showShortToast(getResources().getString(R.string.invitation_code_not_null));
                } else {
                    showLoading();
                    // The code is sent exactly as typed, and the reply arrives through the
                    // receivers registered in registerInviteReceivers.
                    KYApplication.getInstance().getRequestQueue().add(InviteCodeApi.createInviteCodeRequest(this, inviteCodeEdit.getText().toString()));
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册request
        registerInviteReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 解注册request
        LocalBroadcastManager.getInstance(this).unregisterReceiver(inviteSuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(inviteFailReceiver);
        // Nulled so that the next onStart registers fresh receiver objects.
        inviteSuccessReceiver = null;
        inviteFailReceiver = null;
        // 解注册user广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userSuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userFailReceiver);
        userSuccessReceiver = null;
        userFailReceiver = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on any view that uses this listener.
        return true;
    }
}
