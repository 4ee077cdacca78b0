/*
 * Shows the cancel-transaction screen. onCreate inflates the layout and then calls initViews,
 * which fills the reason grid with a MoneyTypeAdapter and makes this activity the cancel button's
 * click listener. Pressing that button opens ZxingTransactionDetailsActivity without finishing
 * this screen.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;

public class CancelTransactionActivity extends BaseActivity implements View.OnClickListener {

	private GridView reasonGrid;
	private Button cancelButton;
	public void initViews() {
		cancelButton = (Button) findViewById(R.id.btn_cancel_transaction);
		cancelButton.setOnClickListener(this);
		reasonGrid = (GridView) findViewById(R.id.gv_cancel_reason);
		MoneyTypeAdapter adapter = new MoneyTypeAdapter(this);
		reasonGrid.setAdapter(adapter);
	}
	String[] reasons = new String[] { "协商取消交易", "已完成付款", "买卖未达成", "其他" };
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_transaction:
			this.startActivity(new Intent(this, ZxingTransactionDetailsActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cancel_transaction);
		// initViews must follow setContentView, because its findViewById calls need the inflated
		// layout.
		this.initViews();
	}
}
