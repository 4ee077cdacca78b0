/*
 * Renders credit records as rows showing the amount, product label, description and time. The
 * count and the rows both come from activity.safeguardItems rather than the list given to the
 * constructor. The adapter therefore follows that shared list, including the clearing
 * CreditListReceiver does on page 0.
 */
package com.norrilor.kypay.ui.activities.account;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.credit.CreditSafeguard;
import com.norrilor.kypay.ui.adapter.AppendableListAdapter;
import com.norrilor.kypay.util.CommonUtils;

import java.util.List;

class CreditSafeguardAdapter extends AppendableListAdapter{
  
  final CreditSafeguardActivity activity;
  
  public CreditSafeguardAdapter(CreditSafeguardActivity activity,List mList)
  {
    this.activity = activity;
    // items is kept for the AppendableListAdapter base; getCount and getView read
    // activity.safeguardItems instead.
    items = mList;
  }
  
  @Override
  public int getCount() {
    // A null or empty list yields 0 rows.
    return (activity.safeguardItems == null || activity.safeguardItems.size() <= 0) ? 0 : activity.safeguardItems.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row is inflated on every call and convertView is not reused.
    View rCreditSafeguardView = View.inflate(activity, R.layout.credit_safeguard_item, null);
    
    TextView tvMoney = (TextView)rCreditSafeguardView.findViewById(R.id.tv_money);
    TextView tvFlag = (TextView)rCreditSafeguardView.findViewById(R.id.tv_flag);
    TextView tvDescription = (TextView)rCreditSafeguardView.findViewById(R.id.tv_description);
    TextView tvTime = (TextView)rCreditSafeguardView.findViewById(R.id.tv_time);
    
    // The cast requires every entry in safeguardItems to be a CreditSafeguard.
    CreditSafeguard tempCreditSafeguard = (CreditSafeguard) activity.safeguardItems.get(position);

	String specialState = tempCreditSafeguard.getFlowType();
	// A flowType of "in" prefixes "+" and "out" prefixes "-"; any other or empty value shows the
	// amount bare. For example, "in" with 50.00 shows +50.00.
	if(!TextUtils.isEmpty(specialState) && "in".equals(specialState)){
		tvMoney.setText("+"+tempCreditSafeguard.getAmount());
	}else if(!TextUtils.isEmpty(specialState) && "out".equals(specialState)){
		tvMoney.setText("-"+tempCreditSafeguard.getAmount());
	}else{
		tvMoney.setText(tempCreditSafeguard.getAmount());
	}
    
    // Only product type DFB gets the dianfubao label; every other type, including null, gets
    // qingyidai.
    if("DFB".equals(tempCreditSafeguard.getProductType()))
    {
      tvFlag.setText(R.string.dianfubao);
    }
    else
    {
      tvFlag.setText(R.string.qingyidai);
    }
    tvDescription.setText(tempCreditSafeguard.getDescription());
    // createTime is formatted by CommonUtils down to seconds.
    tvTime.setText(CommonUtils.formatDateTimeSeconds(tempCreditSafeguard.getCreateTime()));
    
    return rCreditSafeguardView;
  }
}
