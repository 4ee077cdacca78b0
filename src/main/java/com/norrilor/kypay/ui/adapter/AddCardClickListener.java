/*
 * Click handler for the add-card row built by BankDetailAdapter: it reports the row's card to the
 * adapter's listener with action -1, and does nothing if no listener is set.
 */
package com.norrilor.kypay.ui.adapter;

import android.view.View;

import com.norrilor.kypay.model.beans.BankBean;

/**
 * 银行卡列表中的添加银行卡点击事件
 */
class AddCardClickListener implements View.OnClickListener {

    final BankDetailAdapter adapter;
    final BankBean bankCard;

    AddCardClickListener(BankDetailAdapter adapter, BankBean bankCard) {

        this.adapter = adapter;
        this.bankCard = bankCard;
    }
    @Override
    public void onClick(View v) {

        //通知监听者添加银行卡
        if (adapter.listener != null) {

            adapter.listener.onAction(bankCard, -1);
        }
    }
}
