/*
 * Plain field holder for one bank_detail_item row, filled once in BankDetailAdapter.getView and
 * stored as the row's tag; addView and normalView are the two alternative row contents switched by
 * card mode.
 */
package com.norrilor.kypay.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 负责储存银行卡列表的元素
 */
class BankDetailViewHolder {

    ImageView iconView;
    TextView styleView;
    TextView nameView;
    TextView numberView;
    //认证
    TextView authView;
    //签约（签合同）
    TextView signView;
    ImageView repaymentView;
    ImageView withdrawView;
    LinearLayout deleteLayout;
    //修改
    LinearLayout updateLayout;
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    //添加银行卡
    View addView;
    View normalView;
}
