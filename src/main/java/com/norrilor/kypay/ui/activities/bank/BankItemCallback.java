/*
 * Turns list-item actions into activity steps. Type 0 opens the unbind dialog. Types 1 and -1
 * prepare a CreateBankActivity intent and two dialog titles on the activity, then call
 * checkAuthAndProceed, which adds the "ownership" extra and starts that intent.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.content.Intent;

import com.norrilor.kypay.model.beans.BankBean;
import com.norrilor.kypay.ui.activities.bank.addbank.CreateBankActivity;
import com.norrilor.kypay.ui.adapter.OnCardActionListener;
import com.norrilor.kypay.util.LogUtils;

/**
 * 处理对银行卡的操作。
 */
class BankItemCallback implements OnCardActionListener {
	//构造器
	BankItemCallback(MyBankActivity mba){
		this.activity = mba; //所在Activity
	}

	//内部所在Activity
	final MyBankActivity activity;

	/**
	 * Any type other than 0, 1 or -1 is ignored and nothing happens.
	 */
	@Override
	// type: 0 删除, 1 修改, -1 添加
	public void onAction(BankBean bean, int type) {
		if (type == 0) // 删除银行卡
		{
			activity.showUnbindDialog(bean);
		}
		else if (1 == type) // 更新银行卡
		{
			LogUtils.logVerbose("dev", type + "   ");
			// The intent and the titles must be set before checkAuthAndProceed, because it reads
			// activity.intent and shows these titles in its action sheet.
			activity.intent = new Intent(activity, CreateBankActivity.class);
			activity.intent.putExtra("flag", 1);
			activity.intent.putExtra("id", bean.getId());
			activity.intent.putExtra("mBankType", bean.getBankType());
			activity.personalBankTitle = "修改对私银行卡";
			activity.companyBankTitle = "修改对公银行卡";
			activity.checkAuthAndProceed();

		} else if (-1 == type) {
			activity.intent = new Intent(activity, CreateBankActivity.class);
			activity.intent.putExtra("flag", -1);
			activity.intent.putExtra("mBankType", "receive");
			activity.personalBankTitle = "添加对私银行卡";
			activity.companyBankTitle = "添加对公银行卡";
			activity.checkAuthAndProceed();
		}
	};
}
