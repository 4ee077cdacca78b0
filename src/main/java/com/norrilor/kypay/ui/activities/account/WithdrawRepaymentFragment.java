/*
 * Shows the details of a withdrawal or repayment transaction passed in as the TrChildItems
 * argument. onCreateView inflates the layout, binds the views and shows loading. onStart registers
 * four broadcast receivers and, when the argument is present, queues a detail request on the app's
 * Volley queue; onStop unregisters the receivers. The root view consumes every touch, so touches
 * do not fall through to whatever lies beneath the fragment.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.transaction2.TransactionDetailRequests;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.CommonUtils;

import java.util.HashMap;

/**
 * 提现或还款详情
 *
 */
public class WithdrawRepaymentFragment extends AbstractBaseFragement implements View.OnClickListener, View.OnTouchListener {

    TextView titleText;

    TextView transactionIdText;
    TextView moneyText;
    TextView typeText;
    TextView startTimeText;
    TextView endTimeText;
    TextView remarkText;
    /**
     * Set from the TrChildItems argument in initViews; its fee value is what the detail request is
     * built from.
     */
    Transaction transactionItem;
    Transaction pendingItem;
    private ImageView backIcon;

    private RequestQueue requestQueue;
    private final HashMap receivers = new HashMap();

    /**
     * Maps a transaction type code to its display name by position in the parallel arrays
     * type_data and type_data_string. It compares the upper-cased array entry to the code exactly,
     * so the code must already be upper case. A known fund channel adds that channel's prefix to
     * the name, while qyd with type cf_purchase and a non-empty controlId gets a fixed label
     * instead. An unmatched type is returned unchanged.
     */
    final String resolveTypeName(String type, String fundChannel,
                                 String controlId) {
        String[] typeNames = this.getResources().getStringArray(
                R.array.type_data);
        String[] typeDisplayNames = this.getResources().getStringArray(
                R.array.type_data_string);

        for (int i = 0; i < typeNames.length; i++) {
            if (typeNames[i].toUpperCase().equals(type)) {
                // A null, empty or unrecognised channel falls back to the plain display name at
                // the matching index.
                if (fundChannel != null && !"".equals(fundChannel)) {
                    if ("dfb".equalsIgnoreCase(fundChannel)) {
                        type = "示例钱包-" + typeDisplayNames[i];
                        return type;
                    } else if ("qyd".equalsIgnoreCase(fundChannel)
                            && type.equalsIgnoreCase("cf_purchase")
                            && !"".equals(controlId) && controlId != null) {
                        type = "示例金融-示例理财";
                        return type;
                    } else if ("yhc".equalsIgnoreCase(fundChannel)) {
                        type = "示例出行-" + typeDisplayNames[i];
                        return type;
                    } else if ("ckk".equalsIgnoreCase(fundChannel)) {
                        type = "示例速运-" + typeDisplayNames[i];
                        return type;
                    } else if ("qyd".equalsIgnoreCase(fundChannel)) {
                        type = "示例金融-" + typeDisplayNames[i];
                        return type;
                    } else {
                        type = typeDisplayNames[i];
                        return type;
                    }
                }
                return typeDisplayNames[i];
            }
        }
        return type;
    }

    /**
     * Registering here keeps the receivers active only between onStart and onStop. The detail
     * request is queued after registration, so its reply broadcast arrives once the receivers are
     * in place.
     */
    private void registerReceivers() {

        receivers.put("com.cancel.success", new RepaymentPopBackReceiver(this));

        receivers.put("com.cancel.fail", new RepaymentRefreshReceiver(this));

        receivers.put("com.auto.heavenpie.get_success", new RepaymentDetailReceiver(this));

        receivers.put("com.auto.heavenpie.get_fail", new WithdrawRepaymentReceiver(this));

        CommonUtils.updateReceivers(receivers, "REGIST");

        // 交易详情
        if (getArguments().get("TrChildItems") != null) {
            // Re-issued on every start, including when the fragment comes back from the back
            // stack, as long as the argument exists.
            requestQueue.add(TransactionDetailRequests.createDetailRequest(getActivity(), transactionItem.getFee()));
        }
    }

    /**
     * Reads the request queue and the transaction before the view lookups. showLoading is called
     * last, and nothing in this method hides it.
     */
    public void initViews(View view) {
        requestQueue = KYApplication.getInstance().getRequestQueue();
        transactionItem = (Transaction) getArguments().get("TrChildItems");

        backIcon = (ImageView) view.findViewById(R.id.iv_left_back);
        backIcon.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.tv_center_title);

        transactionIdText = (TextView) view.findViewById(R.id.transaction_id);
        moneyText = (TextView) view.findViewById(R.id.transaction_money_text);
        startTimeText = (TextView) view.findViewById(R.id.starting_time_text);
        typeText = (TextView) view.findViewById(R.id.transaction_type_text);
        endTimeText = (TextView) view.findViewById(R.id.end_time_text);
        remarkText = (TextView) view.findViewById(R.id.remark_text);

        showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                // Pops this fragment from the host activity's back stack instead of finishing the
                // activity.
                this.getActivity().getSupportFragmentManager().popBackStack();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_withdraw_repayment,
                container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceivers();
    }

    /**
     * Unregisters the map filled in registerReceivers.
     */
    @Override
    public void onStop() {
        super.onStop();
        CommonUtils.updateReceivers(receivers, "UNREGIST");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }
}
