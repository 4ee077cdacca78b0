/*
 * Click handler for a card's delete area: it passes the bound card to BankDetailAdapter's listener
 * with action 0, reading the listener at click time and skipping the call when it is null.
 */
package com.norrilor.kypay.ui.adapter;

import android.view.View;

import com.norrilor.kypay.model.beans.BankBean;

/**
 * 删除银行卡
 */
class DeleteCardClickListener implements View.OnClickListener {

    final BankBean bankCard;
    final BankDetailAdapter adapter;

    DeleteCardClickListener(BankDetailAdapter adapter, BankBean bankCard) {

        this.adapter = adapter;
        this.bankCard = bankCard;
    }
    @Override
    public void onClick(View v) {

        if (adapter.listener != null) {

            adapter.listener.onAction(bankCard, 0);
        }
    }
}
