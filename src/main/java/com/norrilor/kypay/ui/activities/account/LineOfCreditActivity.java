/*
 * Shows the user's credit limit, outstanding debt, and a circular progress of remaining credit. On
 * each resume, loadCreditInfo reads the AccountInfo passed as the "mAccountInfo" extra and the
 * "debtAmount" preference, fills in the texts, and shows one of two layouts depending on
 * hasCredit. It then sets creditPercent and starts a thread running LineOfCreditProgressRunnable.
 * The buttons open the credit description, the repayment screen, and a map of credit outlets.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.AccountInfo;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.lbssite.LbsViewActivity;
import com.norrilor.kypay.ui.widgets.MyCricleProgress;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;

public class LineOfCreditActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView backButton;
    private TextView centerTitle; // 居中标题控件
    private TextView rightTitle; // 右侧说明
    private TextView balanceText;
    private TextView creditLimitText;
    private TextView creditAlertText;

    private LinearLayout haveCreditLayout;
    private LinearLayout noCreditLayout;
    private Button findOutletsButton;
    private Button repaymentButton;

    MyCricleProgress creditProgress;
    /**
     * Boxed value that stays null until loadCreditInfo runs; it is 0.0 when the account has no
     * credit.
     */
    Double creditPercent;

    /**
     * 加载额度信息
     */
    private void loadCreditInfo() {
        AccountInfo info = (AccountInfo) getIntent().getSerializableExtra("mAccountInfo");
        // Without the extra, no text is filled in and no progress thread starts.
        if (info != null) {
            // The limit is shown with two decimals, e.g. 5000 becomes "5000.00", after the credit
            // label text.
            creditLimitText.setText(getResources().getString(R.string.line_credit_text) + String.format("%.2f", Double.valueOf(info.getCreditLimit())));
            // Debt is read from preferences, with "0.00" as the default when nothing is stored.
            double balance = Double.parseDouble(KYApplication.getInstance().getPrefs().getString("debtAmount", "0.00"));

            // A debt of zero or less is shown as "0" instead of a formatted amount.
            if (balance > 0) {
                balanceText.setText("" + CommonUtils.formatAmount(balance));
            } else {
                balanceText.setText("0");
            }

            if (info.hasCredit()) {
                haveCreditLayout.setVisibility(View.VISIBLE);
                noCreditLayout.setVisibility(View.GONE);

                creditAlertText.setText("您可以去授信网点追加授信额度");

                // Remaining credit as a percentage: (limit - debt) / limit * 100. For example, a
                // limit of 5000 with a debt of 1000 gives 80.0. A limit of 0 makes this NaN or an
                // infinity, because it is a double division.
                creditPercent = (Double.valueOf(info.getCreditLimit()) - Double.parseDouble(KYApplication.getInstance().getPrefs().getString("debtAmount", "0.00"))) / Double.valueOf(info.getCreditLimit()) * 100.0;
            } else {
                haveCreditLayout.setVisibility(View.GONE);
                noCreditLayout.setVisibility(View.VISIBLE);

                creditPercent = 0.0;
            }
            // Runs on every resume, so each return to this screen starts another thread.
            this.startUpdateThread();
        }
    }

    /**
     * 开启更新线程
     */
    private void startUpdateThread() {
        // Each call starts a new Thread; no reference to it is kept, so it cannot be stopped from
        // here.
        new Thread(new LineOfCreditProgressRunnable(this)).start();
    }

    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_left_back);
        backButton.setOnClickListener(this);

        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        centerTitle.setText(getResources().getString(R.string.line_of_credit));
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        rightTitle.setText(getResources().getString(R.string.credit_description));
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(this);

        creditProgress = (MyCricleProgress) findViewById(R.id.my_cricle);
        balanceText = (TextView) findViewById(R.id.balance_consumable);
        creditLimitText = (TextView) findViewById(R.id.line_credit);
        haveCreditLayout = (LinearLayout) findViewById(R.id.have_credit_linear);
        noCreditLayout = (LinearLayout) findViewById(R.id.no_credit_linear);
        findOutletsButton = (Button) findViewById(R.id.find_credit_outlets_btn);
        findOutletsButton.setOnClickListener(this);
        repaymentButton = (Button) findViewById(R.id.go_repayment);
        repaymentButton.setOnClickListener(this);

        creditAlertText = (TextView) findViewById(R.id.line_of_credit_alert);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;

            case R.id.tv_right_title: // 点击查看额度说明
                Intent creditDescriptionIntent = IntentFactory.protocolIntent(this, "credit");
                startActivity(creditDescriptionIntent);
                break;

            case R.id.go_repayment: // 点击进入还款页面
                Intent repaymentIntent = new Intent(LineOfCreditActivity.this, PayMoneyActivity.class);
                startActivity(repaymentIntent);
                break;

            case R.id.find_credit_outlets_btn: // 点击查看授信网点
                Intent creditOutletsIntent = new Intent(this, LbsViewActivity.class);
                // The extras tell LbsViewActivity which shop type to show and which page opened
                // it.
                creditOutletsIntent.putExtra("shopType", 2);
                creditOutletsIntent.putExtra("from_page", 4);
                startActivity(creditOutletsIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_of_credit);
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate picks up a changed "debtAmount" value, e.g.
        // after returning from the repayment screen.
        this.loadCreditInfo();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every touch on any view that uses this listener.
        return true;
    }
}
