/*
 * Shows the current month's sediment earnings records in a list and offers a bottom popup with
 * cancel, repay and explanation actions. onCreate takes the shared request queue, then sets up the
 * title bar and the list adapter. Each onStart registers success and error local broadcast
 * receivers and then requests the month's data, and onStop unregisters the receivers. The repay
 * action opens PayMoneyActivity, the explain action opens ExplainActivity, and both dismiss the
 * popup.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.safeguard.SedimentApi;
import com.norrilor.kypay.ui.activities.BaseActivity;

public class SedimentEarningsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * request queue
     */
    private RequestQueue requestQueue;
    /**
     * 沉淀收益标签
     */
    TextView sedimentEarningsText;
    /**
     * 沉淀收益记录
     */
    ListView earningsListView;

    /**
     * 标题名称
     */
    private TextView titleText;
    /**
     * 更多选项
     */
    private ImageView rightTitleImage;
    /**
     * 返回
     */
    private ImageView backButton;

    /**
     * 弹窗取消
     */
    private TextView cancelText;
    /**
     * 弹窗还款
     */
    private TextView repayText;
    /**
     * 弹窗说明
     */
    private TextView explainText;

    /**
     * 沉淀收益成功失败广播接收器
     */
    private BroadcastReceiver sedimentSuccessReceiver;
    /**
     * Registered for the sediment error action, whatever its name suggests; set in
     * registerReceivers and set to null in unregisterReceivers.
     */
    private BroadcastReceiver repayErrorReceiver;

    /**
     * 弹窗
     */
    private PopupWindow moreOptionPopup;

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        backButton = (ImageView) findViewById(R.id.iv_left_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_center_title);
        titleText.setText(R.string.sediment_earnings);

        rightTitleImage = (ImageView) findViewById(R.id.iv_right_title);
        rightTitleImage.setImageDrawable(getResources().getDrawable(R.drawable.more_option));
        rightTitleImage.setVisibility(View.VISIBLE);
        rightTitleImage.setOnClickListener(this);
    }

    /**
     * 加载沉淀收益数据
     */
    private void loadEarningsData() {

        String userId = KYApplication.getInstance().getPrefs().getString("id", "");

        Calendar now = Calendar.getInstance();
        // Year and month come from the device clock at the time of the call. Calendar.MONTH counts
        // from 0, hence the +1, so a call made in March sends month=3. The full address passes
        // through ApiUrls.onServer before use.
        String url = ApiUrls.onServer("http://api-mobile.example/mobile/v3_0_4/bonusfundsdetails?version=v_0_1&userId=" + userId
                + "&year=" + now.get(Calendar.YEAR) + "&month=" + (now.get(Calendar.MONTH) + 1));
        // SedimentApi builds the request with this activity, and it is queued asynchronously on
        // the shared application queue.
        JsonObjectRequest request = SedimentApi.newSedimentRequest(this, url);
        // add request
        requestQueue.add(request);

    }

    /**
     * 注册接受本地广播器 接收沉淀收益成功失败广播
     */
    private void registerReceivers() {
        // expect sediment success
        IntentFilter success = new IntentFilter();
        success.addAction("com.kypay.sediment_success");
        // New receiver instances are created on each onStart and unregistered in onStop, so
        // registrations stay paired across repeated starts.
        sedimentSuccessReceiver = new SedimentEarningsIdleReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                sedimentSuccessReceiver, success);

        // expect sediment error
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kypay.sediment_error");
        repayErrorReceiver = new SedimentEarningsStubReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                repayErrorReceiver, filter);
    }


    /**
     * 反注册广播接收器
     */
    private void unregisterReceivers() {
        // unregister expect sediment success receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sedimentSuccessReceiver);
        sedimentSuccessReceiver = null;
        // unregister expect sediment error receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(repayErrorReceiver);
        repayErrorReceiver = null;
    }

    /**
     * 显示弹窗
     */
    private void showMoreOptionPopup() {
        // The popup is built only if none exists or the last one is not showing. The dismiss
        // listener restores full window opacity and sets the field to null, so each open inflates
        // a fresh layout.
        if (moreOptionPopup == null || !moreOptionPopup.isShowing()) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View moreOptionView = mLayoutInflater.inflate(R.layout.layout_earnings_option, null);

            moreOptionPopup = new PopupWindow(moreOptionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            moreOptionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.tranparent_greay_bg));
            moreOptionPopup.setFocusable(true);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Dims the window to 0.4 opacity while the popup is shown.
            params.alpha = 0.4f;
            getWindow().setAttributes(params);

            cancelText = (TextView) moreOptionView.findViewById(R.id.tv_cancel);
            cancelText.setOnClickListener(this);

            repayText = (TextView) moreOptionView.findViewById(R.id.tv_repay);
            repayText.setOnClickListener(this);

            explainText = (TextView) moreOptionView.findViewById(R.id.tv_explain);
            explainText.setOnClickListener(this);

            moreOptionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                    moreOptionPopup = null;
                }
            });

            // 设置moreOptionPopupWindow弹出窗体动画效果
            moreOptionPopup.setAnimationStyle(R.style.pop_address_anim);
            moreOptionPopup.showAtLocation(moreOptionView, Gravity.BOTTOM, 0, 0);

        }
    }

    public void initViews() {
        sedimentEarningsText = (TextView) findViewById(R.id.tv_sediment_earnings);
        earningsListView = (ListView) findViewById(R.id.lv_sediment_earnings);
        // The adapter is given this activity; nothing else in this class fills the list.
        earningsListView.setAdapter(new SedimentEarningsAdapter(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;

            case R.id.iv_right_title:
                showMoreOptionPopup();
                break;

            case R.id.tv_cancel:
                moreOptionPopup.dismiss();
                break;

            case R.id.tv_repay:
                // Opens the repayment screen on top of this one, then closes the popup.
                startActivity(new Intent(this, PayMoneyActivity.class));
                moreOptionPopup.dismiss();
                break;

            case R.id.tv_explain:
                startActivity(new Intent(this, ExplainActivity.class));
                moreOptionPopup.dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sediment_earnings);
        // init request queue
        requestQueue = KYApplication.getInstance().getRequestQueue();

        // The queue is taken here because onStart, which always follows onCreate, queues the
        // earnings request on it.
        initTitleBar();

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册广播接收器
        registerReceivers();
        // The receivers are registered before the request is queued, so both result actions
        // already have listeners; the data reloads on every onStart.
        loadEarningsData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceivers();
    }
}
