/*
 * Confirm button of the unbind dialog: it sends the delete request for the card captured when the
 * dialog was built, then closes the dialog.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.view.View;

import com.norrilor.kypay.model.beans.BankBean;

/**
 * 执行删除银行卡的事件处理器。
 */
class DeleteBankClickListener implements View.OnClickListener {

	//构造器
	DeleteBankClickListener(MyBankActivity activity,BankBean bean) {
		this.activity=activity;
		this.bankBean=bean;
	}


	//外部Activity
	final MyBankActivity activity;
	//银行卡信息
	final BankBean bankBean;


	@Override
	public void onClick(View v) {
		activity.deleteBank(bankBean);
		activity.dismissAlertDialog();
	}
}
