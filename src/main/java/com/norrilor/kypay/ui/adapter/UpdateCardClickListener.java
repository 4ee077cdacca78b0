/*
 * Click handler for a card's update area: it forwards the bound card to BankDetailAdapter's
 * listener with action 1, and does nothing while no listener is set.
 */
package com.norrilor.kypay.ui.adapter;

import android.view.View;

import com.norrilor.kypay.model.beans.BankBean;

/**
 * 更新银行卡
 */
class UpdateCardClickListener implements View.OnClickListener {

    final BankBean bankCard;
    final BankDetailAdapter adapter;

    UpdateCardClickListener(BankDetailAdapter adapter, BankBean bankCard) {

        this.adapter = adapter;
        this.bankCard = bankCard;
    }
    @Override
    public void onClick(View v) {

        if (adapter.listener != null) {

            adapter.listener.onAction(bankCard, 1);
        }
    }
}
