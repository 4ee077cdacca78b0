/*
 * Shows a fixed screen titled 收款中 for a collection in progress and lets the user leave it.
 * onCreate inflates the layout and wires the views through initViews, and onClick handles the two
 * buttons wired there. The home button and the top-left back arrow both lead to the same place, a
 * new TotalityActivity.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.TotalityActivity;

/**
 * Description: 收款中页面
 */
public class ZxingCollectioningActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_collectioning);
        initViews();
    }

    public void initViews() {
        ((ImageView) findViewById(R.id.iv_left_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center_title)).setText("收款中");
        findViewById(R.id.bt_return_home).setOnClickListener(this);
        TextView status = (TextView) findViewById(R.id.tv_status);
        TextView money = (TextView) findViewById(R.id.tv_money);
        TextView oppositePhone = (TextView) findViewById(R.id.tv_opposite_phone);
        TextView payer = (TextView) findViewById(R.id.tv_payer_name);
    }

    @Override
    public void onClick(View v) {
        // Neither branch calls finish, so this screen stays on the back stack under
        // TotalityActivity; any other view id does nothing.
        switch (v.getId()) {
            //返回首页
            case R.id.bt_return_home:
                startActivity(new Intent(this, TotalityActivity.class));
                break;
            //左上角返回
            case R.id.iv_left_back:
                startActivity(new Intent(this, TotalityActivity.class));
                break;
        }
    }
}
