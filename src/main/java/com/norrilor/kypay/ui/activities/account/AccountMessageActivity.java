/*
 * Shows a read-only account information screen, filled entirely from the application's preferences
 * when onCreate calls initViews. The "type" preference decides which name label is used and
 * whether the business number or the ID card number is shown. The identity number is partly masked
 * by length. The stored phone is decoded with CommonUtils.decodeWithTestKey, and a regex keeps its
 * first three and last four digits around four asterisks. The back arrow finishes the activity.
 */
package com.norrilor.kypay.ui.activities.account;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

public class AccountMessageActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {

    private String identityNumber;

    public void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_center_title);
        titleView.setText(getResources().getString(R.string.account_info));
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        String type = KYApplication.getInstance().getPrefs().getString("type", "");
        // Any type other than "REGULAR", in any letter case, switches the name label to the
        // company wording; this includes the empty default.
        if (!(type.equalsIgnoreCase("REGULAR"))) {
            ((TextView) findViewById(R.id.tv_nane)).setText(getResources().getString(R.string.fill_info_company));
        }
        ((TextView) findViewById(R.id.user_name)).setText(KYApplication.getInstance().getPrefs().getString("userName", ""));
        TextView idCode = (TextView) findViewById(R.id.id_card);
        //营业执照号
        TextView tv_type_number = (TextView) findViewById(R.id.tv_type_number);
        LogUtils.logVerbose("sf", identityNumber);
        // Only "COMPANY", in any letter case, reads businessNum and relabels the field; every
        // other type, including an empty one, reads idCardCode.
        if ("COMPANY".equalsIgnoreCase(KYApplication.getInstance()
                .getPrefs().getString("type", ""))) {
            identityNumber = KYApplication.getInstance()
                    .getPrefs().getString("businessNum", "");
            tv_type_number.setText("营业执照号");
        } else {
            identityNumber = KYApplication.getInstance()
                    .getPrefs().getString("idCardCode", "");
        }

        // An 18-character number keeps its first 3 and last 4 characters: substring(3, 14) takes
        // the 11 middle ones, and replace swaps them for 11 asterisks, so "ABC12345678901WXYZ"
        // shows as "ABC***********WXYZ". A 15-character number keeps 3 and 4 the same way, with 8
        // asterisks. Any other length leaves the ID text unset.
        if (identityNumber != null && identityNumber.length() == 18) {
            String code = identityNumber.substring(3, 14);
            idCode.setText(identityNumber.replace(code, "***********"));
        } else if (identityNumber != null && identityNumber.length() == 15) {
            String code = identityNumber.substring(3, 11);
            idCode.setText(identityNumber.replace(code, "********"));
        }

        ((TextView) findViewById(R.id.dfb_user_name)).setText(KYApplication.getInstance().getPrefs().getString("KY_USER", ""));
        ((TextView) findViewById(R.id.email_address)).setText(KYApplication.getInstance().getPrefs().getString("primary_email", ""));
        ((TextView) findViewById(R.id.dfb_code)).setText(KYApplication.getInstance().getPrefs().getString("field_card_number", ""));
        ((TextView) findViewById(R.id.security_code)).setText(KYApplication.getInstance().getPrefs().getString("preference_csc", ""));
        ((TextView) findViewById(R.id.line_of_credit)).setText(KYApplication.getInstance().getPrefs().getString("Line_of_credit", ""));
        ((TextView) findViewById(R.id.dfb_bind_phone)).setText(CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", ""))
                .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info_layout);
        initViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
