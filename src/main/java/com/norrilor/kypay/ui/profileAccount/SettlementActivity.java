/*
 * Takes a settlement amount from the user and submits it as a request. onCreate reads the
 * "avaliable_fund" preference as the upper limit and shows it. The next button checks the trimmed
 * input in order: it must be non-empty, a number, at least 100, and not above the available fund.
 * Only then does a confirmation dialog appear, and confirming it submits a SettleRequest through
 * RequestManager and shows progress for that request id. SettlementManager reports the result
 * through AckListener. Success subtracts the amount and writes the new balance back to the
 * preference, while failure only reports it.
 */
package com.norrilor.kypay.ui.profileAccount;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.persistance.bean.SettleMent;
import com.norrilor.kypay.ui.BaseActivity;

import java.text.DecimalFormat;

import unnamed.CscValidator;
import unnamed.DialogUtils;
import unnamed.RequestManager;
import unnamed.SettleRequest;
import unnamed.SettlementManager;

public class SettlementActivity extends BaseActivity implements View.OnClickListener, SettlementManager.AckListener
{

    private TextView partyInfoView;
    private EditText notesInput;
    private Button nextButton;
    private String availableFund;
    private static final String TAG = SettlementActivity.class.getSimpleName();
    /** the request id */
    private long requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_settlement_layout);
        // Read here and replaced after each settlement. This is the string MyKyPayActivity stored, for example "300.00"; empty
        // leaves the amount blank.
        availableFund = KYApplication.getInstance().getPreferences().getString("avaliable_fund", "");
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        notesInput = (EditText) findViewById(R.id.edit_text_tr_receiver_notes);
        partyInfoView = (TextView) findViewById(R.id.text_view_party_info);

        if (availableFund != null && availableFund.length() > 0)
        {
            partyInfoView.setText(availableFund + getResources().getString(R.string.yen));
        }
        else
        {
            partyInfoView.setText("");
        }

        ((LinearLayout) findViewById(R.id.layout_title)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.account_text));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Added on resume and removed only in onDestroy, so results can still arrive while the
        // activity is paused or stopped.
        SettlementManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        SettlementManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.layout_title || v.getId() == R.id.return_back_img)
        {
            finish();
            super.onBackPressed();
        }
        else if (v.getId() == R.id.btn_next)
        {
            boolean valiadted = true;

            StringBuilder builder = new StringBuilder();
            // The confirmation text uses the untrimmed input, while the checks below use the
            // trimmed value.
            builder.append(getResources().getString(R.string.get_data_ok)).append(notesInput.getText().toString()).append(getResources().getString(R.string.yen));
            String connent = builder.toString();
            String inputNum = notesInput.getText().toString().trim();

            // Check order decides which toast appears. "abc" fails the format check, and "80"
            // fails the minimum of 100. "250" fails against an available "200.00", while "150"
            // passes. An empty available fund fails every amount at the third check.
            if (CscValidator.isNotEmpty(inputNum))
            {
                if (!CscValidator.isInteger(inputNum) && !CscValidator.isAmount(inputNum) && !CscValidator.isDecimal(inputNum))
                {
                    valiadted = false;
                    showToast(getResources().getString(R.string.dataformat_validate));
                }
                else
                {
                    if (inputNum.length() > 0 && Double.parseDouble(inputNum) < 100)
                    {
                        valiadted = false;
                        showToast(getResources().getString(R.string.invalid_data_settle));
                    }
                    else
                    {
                        // Compared as doubles, so "200" and "200.00" count as equal and pass.
                        if (inputNum.length() > 0 && (availableFund == null || availableFund.length() == 0 || Double.parseDouble(inputNum) > Double.parseDouble(availableFund)))
                        {
                            valiadted = false;
                            showToast(getResources().getString(R.string.avalable_fund_not_afford));
                        }
                    }
                }
            }
            else
            {
                valiadted = false;
                showToast(getResources().getString(R.string.invalid_not_empty_value));
            }

            if (valiadted)
            {
                DialogUtils.showDialog(this, R.string.action_promt, connent, R.string.button_text_ok, R.string.generic_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                        dialog.dismiss();
                        SettleMent set = new SettleMent();
                        // The amount is read from the field again when OK is pressed, trimmed the
                        // same way as during validation.
                        set.setAmount(notesInput.getText().toString().trim());

                        // queue the settlement request and remember its id
                        SettlementManager.getInstance();
                        SettleRequest request = new SettleRequest(set);
                        RequestManager.getInstance().submitRequest(request);
                        // The id is read after submitRequest and then used for the progress
                        // display.
                        requestId = request.getRequestId();

                        showProgress(requestId, null);
                    }

                }, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
            }

        }
    }

    @Override
    public void onSettleSuccess()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                dismissProgress();
                String inputNum = notesInput.getText().toString().trim();
                // New balance = available minus entered. For example, "300.00" minus "150" gives
                // 150.0. The input is read at callback time, so the field must still hold the
                // settled amount.
                double calRule = Double.parseDouble(availableFund) - Double.parseDouble(inputNum);
                // Stored in plain double form ("150.0"), which Double.parseDouble can still read
                // for the next check.
                availableFund = calRule + "";
                // Formatting is for display only and uses the default locale's symbols, giving
                // "150.00" on screen.
                DecimalFormat formatter = new DecimalFormat("#0.00");
                partyInfoView.setText(formatter.format(calRule) + getResources().getString(R.string.yen));
                showToast(getResources().getString(R.string.settle_success));
                // Persisting the new balance lets MyKyPayActivity and a later settlement screen
                // start from it, until MyKyPayActivity's onResume overwrites it.
                KYApplication.getInstance().getPreferences().edit().putString("avaliable_fund", calRule + "").commit();
            }
        });

    }

    @Override
    public void onSettleFailure()
    {
        runOnUiThread(new Runnable()
       {
           @Override
           public void run()
           {
               // On failure the progress is closed and the available fund, both in memory and in
               // the preference, stays unchanged.
               dismissProgress();
               showToast(getResources().getString(R.string.settle_faile));
           }
       });
    }

}
