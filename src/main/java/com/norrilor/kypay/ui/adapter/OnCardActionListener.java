package com.norrilor.kypay.ui.adapter;

import com.norrilor.kypay.model.beans.BankBean;

/**
 * 银行卡的操作
 */
public interface OnCardActionListener {

    /**
     * 监听银行卡的操作
     *
     * @param bankCard 银行卡的对象
     * @param action   行为编码（-1添加，0删除，1修改）
     */
    void onAction(BankBean bankCard, int action);
}
