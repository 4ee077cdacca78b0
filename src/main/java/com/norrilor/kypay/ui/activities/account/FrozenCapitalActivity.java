/*
 * Shows the details of frozen funds. Each onStart registers receivers for the success and fail
 * broadcasts of the frozen-amount request, queues a JSON-array request on the shared queue, and
 * then checks the network. Tapping the empty-state icon queues the request again. A full-screen
 * popup holding a description opens from the right title, and it is closed by its own close view
 * or by the back key. The receivers are unregistered and nulled in onStop.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.FrozenAmountApi;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;

import java.util.ArrayList;

/**
 * 冻结资金明细页面
 */
public class FrozenCapitalActivity extends BaseActivity implements View.OnClickListener {
    ArrayList frozenItems; //冻结资金资金列表
    FrozenCapitalAdapter frozenAdapter;  //冻结资金列表适配器类
    ListView frozenListView; //冻结资金listView控件

    private RequestQueue requestQueue; //网络请求对象
    private FrozenAmountApi requestHelper;

    private TextView emptyMessageText; //空数组提示文本
    RelativeLayout emptyLayout; //空数组布局

    private PopupWindow descriptionPopup; //冻结资金说明弹窗
    TextView descriptionToggle; //打开/关闭弹窗

    private BroadcastReceiver frozenSuccessReceiver; //成功接收广播
    private BroadcastReceiver frozenFailReceiver; //失败接收广播

    /**
     * 初始化标题元素
     */
    private void initTitleViews() {
        //左上退出控件
        ImageView iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
        iv_left_back.setOnClickListener(this);
        //页面标题控件
        TextView tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setText(getResources().getString(R.string.title_account_frozen));
        //右上打开页面说明窗按钮
        descriptionToggle = (TextView) findViewById(R.id.tv_right_title);
        descriptionToggle.setVisibility(View.VISIBLE);
        descriptionToggle.setText(getResources().getString(R.string.frozen_capital_description_open));
        descriptionToggle.setOnClickListener(this);
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        View popup = getLayoutInflater().inflate(R.layout.frozen_capital_description_popup_window, null);
        // Created focusable (the last argument), so the popup receives touches and key events
        // while it is shown.
        descriptionPopup = new PopupWindow(popup,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        // A translucent black background: the ARGB alpha byte 0xB0 is 176 of 255, about 69%
        // opacity, which dims the page behind the full-screen popup.
        ColorDrawable cd = new ColorDrawable(0xB0000000);
        descriptionPopup.setBackgroundDrawable(cd);
        // Resets the activity window to full opacity, so only the popup's own background does the
        // dimming.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        TextView closePopup = (TextView) popup.findViewById(R.id.close_popupwindow);
        closePopup.setOnClickListener(this);
        descriptionPopup.setOnDismissListener(new FrozenCapitalDismissListener(this));
    }

    /**
     * 加载显示 PopupWindow
     */
    private void showPopupWindow() {
        if (descriptionPopup != null) {
            // A y-offset of minus the toggle's height places the popup's top edge at the toggle's
            // top instead of below it.
            descriptionPopup.showAsDropDown(descriptionToggle, 0, -descriptionToggle.getHeight());
        }
    }

    /**
     * 发送网络请求
     */
    private void loadFrozenCapital() {
        showLoading();
        JsonArrayRequest request = requestHelper.createFrozenAmountRequest(this);
        requestQueue.add(request);
    }

    /**
     * 注册成功和失败广播
     */
    private void registerFrozenReceivers() {
        //注册成功广播
        IntentFilter successFilter = new IntentFilter();
        // These action strings must match those used by the side that broadcasts the request
        // result, or neither receiver fires.
        successFilter.addAction("com.auto.heavenpie.frozen_amount_success");
        frozenSuccessReceiver = new FrozenListReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(frozenSuccessReceiver, successFilter);
        //注册失败广播
        IntentFilter failFilter = new IntentFilter();
        failFilter.addAction("com.auto.heavenpie.frozen_amount_fail");
        frozenFailReceiver = new FrozenEmptyReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(frozenFailReceiver, failFilter);
    }

    /**
     * 检查网络是否顺畅，并显示提示文件
     */
    private void checkNetwork() {
        // Runs after onStart has already queued the request, so on failure it hides the loading
        // indicator that loadFrozenCapital showed.
        if (!CommonUtils.checkNetworkAndPrompt(this)) {
            hideLoading();
            Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_icon:
                loadFrozenCapital();
                break;

            case R.id.close_popupwindow:
                descriptionPopup.dismiss();
                break;

            case R.id.iv_left_back:
                this.finish();
                break;

            case R.id.tv_right_title:
                // The popup opens only while the label shows the "open" text, and the label then
                // switches to the "close" text. A tap while the label shows the "close" text does
                // nothing here.
                if (descriptionToggle.getText().equals(getResources().getString(R.string.frozen_capital_description_open))) {
                    showPopupWindow();
                    descriptionToggle.setText(getResources().getString(R.string.frozen_capital_description_close));
                }
                break;
            default:
                break;
        }
    }

    public void initViews() {
        frozenListView = (ListView) findViewById(R.id.frozen_listView);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyMessageText = (TextView) findViewById(R.id.text_view_empty_message);
        emptyMessageText.setText(getResources().getString(R.string.empty_message_frozen_capital));
        // The empty-state icon acts as a retry and queues a fresh request.
        ImageView emptyImage = (ImageView) findViewById(R.id.empty_icon);
        emptyImage.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frozen_capital);
        requestQueue = KYApplication.getInstance().getRequestQueue();
        requestHelper = new FrozenAmountApi();
        initViews();
        initTitleViews();
        initPopupWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // On back-key down the popup is dismissed before the screen finishes. PopupWindow.dismiss
        // does nothing when the popup is not showing, so this is fine either way. Any other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            descriptionPopup.dismiss();
            this.finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerFrozenReceivers();
        // The list is reloaded on every start, including when the user returns from another
        // screen.
        loadFrozenCapital();
        this.checkNetwork();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 解注册成功和失败广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(frozenSuccessReceiver);
        frozenSuccessReceiver = null;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(frozenFailReceiver);
        frozenFailReceiver = null;
    }
}
