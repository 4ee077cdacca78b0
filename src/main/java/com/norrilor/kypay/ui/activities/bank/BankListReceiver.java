/*
 * Receives a bank-list result and appends it to the activity's list, then switches between the
 * list view and the empty view; a non-empty list with no receiving card gets one blank edit-mode
 * entry.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.model.beans.BankBean;

import java.util.ArrayList;

class BankListReceiver extends BroadcastReceiver {

	BankListReceiver(MyBankActivity activity) {
		super();
		this.activity=activity;
	}
	
	final MyBankActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		// The result is appended rather than replacing the list; loadBankList clears bankList
		// before each query.
		ArrayList<BankBean> result= (ArrayList<BankBean>) intent.getSerializableExtra("bank_bean_list");
		if (result!=null)
			activity.bankList.addAll(result);
		
		if(activity.bankList==null||activity.bankList.size()<1)
		{
			activity.bankListView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
						
		}else{
			
			activity.bankListView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			// 如果判断列表中没有收款方式 需要把一个 空的收款方式添加进去
			boolean needReceiveTemplate = true;
			for(int i =0 ; i < activity.bankList.size(); i ++){
				String bankType = ((BankBean) activity.bankList.get(i)).getBankType() ;
				if("receive".equals(bankType)|| "both".equals(bankType)){
					needReceiveTemplate = false;
				}
			}
			if(needReceiveTemplate){
				BankBean bankBean = new BankBean();
				bankBean.setMode("MODE_EDIT");
				activity.bankList.add(bankBean);
			}
			// The adapter is notified only in this branch; in the empty branch the list view is
			// hidden instead.
			activity.bankAdapter.notifyDataSetChanged();
		}
	
	}

}
