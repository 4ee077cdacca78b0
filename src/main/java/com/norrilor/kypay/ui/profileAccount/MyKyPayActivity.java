/*
 * Shows the user's account balances and KyPay card details, and links to the QR generator and
 * settlement screens. onStart sets up the title bar and click handlers, looks up the card views
 * and registers this activity with AccountManager. onResume then reads the account and card
 * details, fills in the amounts and calls refreshCardInfo. onResume also stores the
 * "avaliable_fund" preference (available funds minus credit line), which both the settlement
 * button check and SettlementActivity read. The AccountManager callbacks replace the cached
 * account or card and repaint through runOnUiThread.
 */
package com.norrilor.kypay.ui.profileAccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.account.AccountManager;
import com.norrilor.kypay.persistance.bean.Account;
import com.norrilor.kypay.persistance.bean.KyPayDetails;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.QRGeneratorActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MyKyPayActivity extends BaseActivity implements View.OnClickListener,
        AccountManager.AccountListener, AccountManager.KyPayDetailsListener
{
    /**
     * Comes from the launching intent's "card_user_name" extra and is re-read on every resume.
     */
    private String cardUserName;

    private Account account;

    private KyPayDetails cardDetails;

    private TextView accountNumberView;

    private TextView billingDayView;

    private TextView settlementDayView;

    private TextView repaymentDayView;

    private RelativeLayout cardInfoLayout;

    /**
     * The last card number shown, in four-digit groups. Set only when refreshCardInfo has a
     * non-empty card number.
     */
    private String formattedCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_my_kypay);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        cardUserName = getIntent().getStringExtra("card_user_name");
        account = AccountManager.getInstance().getAccount();
        cardDetails = AccountManager.getInstance().getKyPayDetails();

        // With no account, the amount views keep their layout text and the stored "avaliable_fund"
        // value is left as it was.
        if (account != null)
        {
            ((TextView) findViewById(R.id.text_view_full_name)).setText(cardUserName);
            ((TextView) findViewById(R.id.text_view_avaible_funds_value)).setText(String
                    .format(getResources().getString(R.string.amout_number_format),
                            account.getAvailableFunds()));
            ((TextView) findViewById(R.id.text_view_locked_funds_value)).setText(String
                    .format(getResources().getString(R.string.amout_number_format),
                            account.getLockedFunds()));
            ((TextView) findViewById(R.id.text_view_credit_line_value)).setText(getResources()
                    .getString(R.string.amout_number_format, account.getCreditLine()));

            if (account.getAvailableFunds() > 0 && account.getCreditLine() > 0)
            {
                DecimalFormat formatter = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                // commit() writes synchronously, so the value is in place before a settlement
                // screen opened from here reads it.
                KYApplication.getInstance().getPreferences().edit()
                        .putString("avaliable_fund", formatter.format(account.getAvailableFunds() - account.getCreditLine())).commit();
            }
            else
            {
                KYApplication.getInstance().getPreferences().edit().putString("avaliable_fund", "").commit();
            }
        }
        // Runs even when the account is null. The view fields it uses were assigned in onStart,
        // which Android calls before onResume.
        refreshCardInfo();

    }

    @Override
    protected void onStart()
    {
        super.onStart();

        ((TextView) findViewById(R.id.tv_title))
                .setText(getResources().getString(R.string.title_activity_my_kypay));
        ((LinearLayout) findViewById(R.id.layout_title)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_title_right)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btn_title_right)).setText(getResources().getString(R.string.account_text));
        ((Button) findViewById(R.id.btn_title_right)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_qr_code)).setOnClickListener(this);

        // These fields are filled here, not in onCreate, and refreshCardInfo relies on them being
        // set.
        accountNumberView = (TextView) findViewById(R.id.text_view_account_number);
        billingDayView = (TextView) findViewById(R.id.text_view_billing_day_value);
        settlementDayView = (TextView) findViewById(R.id.text_view_settlement_value);
        repaymentDayView = (TextView) findViewById(R.id.text_view_repayment_day_value);
        cardInfoLayout = (RelativeLayout) findViewById(R.id.relay_cardinfo);
        cardInfoLayout.setOnClickListener(this);

        // Registration happens each time the activity becomes visible. The callbacks post their
        // view updates through runOnUiThread.
        AccountManager.getInstance().addAccountListener((AccountManager.AccountListener) this);
        AccountManager.getInstance().addKyPayDetailsListener((AccountManager.KyPayDetailsListener) this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AccountManager.getInstance().removeAccountListener((AccountManager.AccountListener) this);
        AccountManager.getInstance().removeAccountListener((AccountManager.AccountListener) this);
    }

    /**
     * Hides rows whose data is missing. A null card hides both the card-number and billing blocks.
     */
    private void refreshCardInfo()
    {
        if (cardDetails != null)
        {
            if (!TextUtils.isEmpty(cardDetails.getCardNumber()))
            {
                String cardNum = cardDetails.getCardNumber();

                // Splits the number into four groups of four, for example "1234567812345678"
                // becomes "1234 5678 1234 5678". substring needs at least 16 characters, and
                // anything after the sixteenth is dropped.
                String formattedCardNum = cardNum.substring(0, 4) + " "
                        + cardNum.substring(4, 8) + " "
                        + cardNum.substring(8, 12) + " "
                        + cardNum.substring(12, 16);
                accountNumberView.setText(formattedCardNum);
                formattedCardNumber = formattedCardNum;
            }
            else
            {
                ((LinearLayout) findViewById(R.id.ll_card_number)).setVisibility(View.GONE);
            }

            // The billing date gates the whole billing block. Without it the settlement and
            // repayment rows are hidden together with it, and only the day of the month is shown.
            if (cardDetails.getBillingDate() != null)
            {
                billingDayView.setText(cardDetails.getBillingDate().getDayOfMonth() + " "
                        + getString(R.string.day_sign));

                if (cardDetails.getSettlementDate() == null)
                {
                    ((LinearLayout) findViewById(R.id.ll_settlement_day)).setVisibility(View.GONE);
                }

                if (cardDetails.getRepaymentDate() != null)
                {
                    repaymentDayView.setText(cardDetails.getRepaymentDate().getDayOfMonth() + " "
                            + getString(R.string.day_sign));
                }
                else
                {
                    ((LinearLayout) findViewById(R.id.ll_repayment_day)).setVisibility(View.GONE);
                }
            }
            else
            {
                ((LinearLayout) findViewById(R.id.ll_sett_bill_info)).setVisibility(View.GONE);
            }
        }
        else
        {
            ((LinearLayout) findViewById(R.id.ll_card_number)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_sett_bill_info)).setVisibility(View.GONE);
        }

    }
    long lastClickTime=0;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The title bar doubles as a back button.
            case R.id.layout_title:
                onBackPressed();
                break;
            case R.id.ll_qr_code:
                Intent intent = new Intent(this, QRGeneratorActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_title_right:
                // The stored amount is below 100 in the first example and at least 100 in the
                // second: "50.00" shows the not-afford toast and stays here, while "500.00" opens
                // settlement. An empty string skips the check and opens settlement directly.
                String available_funds = KYApplication.getInstance().getPreferences().getString("avaliable_fund", "");
               if (available_funds!=null&&available_funds.length()>0&&Double.parseDouble(available_funds)<100)
               {
                showToast(getResources().getString(R.string.data_not_afford));
               break;
               }
                Intent intent2 = new Intent();
                intent2.setClass(getBaseContext(), SettlementActivity.class);
                this.startActivity(intent2);
                break;
        }

    }

    @Override
    public void onAccountUpdated(Account account)
    {
        // A null update keeps the previous account, and the views are still repainted from the
        // cached one.
        if (account != null)
        {
            this.account = account;
        }

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (MyKyPayActivity.this.account != null)
                {
                    ((TextView) findViewById(R.id.text_view_avaible_funds_value))
                            .setText(String.format(
                                    getResources().getString(R.string.amout_number_format),
                                    MyKyPayActivity.this.account.getAvailableFunds()));
                    ((TextView) findViewById(R.id.text_view_credit_line_value))
                            .setText(getResources().getString(
                                    R.string.amout_number_format,
                                    MyKyPayActivity.this.account.getCreditLine()));
                }
            }
        });
    }

    @Override
    public void onKyPayDetailsUpdated(KyPayDetails card)
    {
        // A null card keeps the previously cached details. refreshCardInfo then re-applies them on
        // the UI thread.
        if (card != null)
        {
            this.cardDetails = card;
        }

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                refreshCardInfo();
            }
        });
    }

}
