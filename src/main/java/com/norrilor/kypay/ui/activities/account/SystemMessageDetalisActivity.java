/*
 * Shows one system message passed in the launching intent: its title and time in text views, and
 * its HTML content in a WebView whose page background uses the app's background color.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.requests.Request;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

public class SystemMessageDetalisActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView obtainTimeText;
    private WebView messageBodyWebView;

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ImageView leftBack = (ImageView) findViewById(R.id.iv_left_back);
        leftBack.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_center_title);
        titleText.setText(R.string.system_details_title);
    }

    /**
     * 获得消息内容
     */
    public void showMessageDetails() {
        Intent sysDetail = getIntent();
        Bundle systemDetailBundle = sysDetail.getExtras();
        // The message arrives as a Serializable under "messageBean", cast to Request. Its contact
        // holds the title and content, and getCallbackUrl supplies the value that is formatted as
        // the time.
        Request messageBean = (Request) systemDetailBundle.getSerializable("messageBean");
        obtainTimeText = (TextView) findViewById(R.id.sms_obtain_time);

        TextView messageTitleText = (TextView) findViewById(R.id.tv_title);
        if (messageBean != null) {
            messageTitleText.setText(messageBean.getContact().getTitle());
        }

        messageBodyWebView = (WebView) findViewById(R.id.text_view_system_message_body);
        if (messageBean != null) {
            obtainTimeText
                    .setText(CommonUtils.formatDateTimeSeconds(messageBean
                            .getCallbackUrl()));
            // Masking with 0xffffff drops the alpha byte so only RGB remains; for example,
            // 0xFFF2F2F2 becomes f2f2f2, which gives the CSS color #f2f2f2.
            int backgroundColor = getResources().getColor(R.color.background) & 0xffffff;

            // Body margin and padding are zeroed so the content sits flush against the view edges,
            // and the content is loaded with a null base URL and null history URL.
            messageBodyWebView.loadDataWithBaseURL(null, "<html><body style='background-color:#" +
                    Integer.toHexString(backgroundColor) + ";margin:0;padding:0'>" + messageBean.getContact().getContent()
                    + "</body></html>", "text/html", "UTF-8", null);
            LogUtils.logError("#" + Integer.toHexString(backgroundColor));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_message_detalis);

        // setContentView above must run first, because both calls look up views from that layout.
        initTitleBar();
        showMessageDetails();
    }

}
