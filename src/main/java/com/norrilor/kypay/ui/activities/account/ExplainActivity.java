package com.norrilor.kypay.ui.activities.account;

import android.os.Bundle;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;

/**
 * Explains the sediment earnings shown by SedimentEarningsActivity (its "explain" menu item).
 */
public class ExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sediment_earnings);
        TextView explanation = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        explanation.setPadding(padding, padding, padding, padding);
        explanation.setText("沉淀收益是账户中沉淀资金产生的收益，按月统计。");
        setContentView(explanation);
    }
}
