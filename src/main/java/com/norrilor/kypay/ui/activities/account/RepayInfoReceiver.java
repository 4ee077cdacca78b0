/*
 * Fills the pay screen from a RepaymentBean carried in the broadcast's extras. The billing status
 * picks one of three layouts. OUT_BILLING shows only the outstanding cash funds. IN_BILLING shows
 * the bill, its reduction and the due dates. Any other status shows the no-repayment title. Where
 * an amount is shown, it is stripped of commas, parsed into a limit field on the activity and
 * prefilled into the repayment field with the cursor at its end.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.RepaymentBean;
import com.norrilor.kypay.util.CommonUtils;

class RepayInfoReceiver extends BroadcastReceiver {
    final PayMoneyActivity activity;
    
    RepayInfoReceiver(PayMoneyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();

        // getExtras and the RepaymentBean entry are dereferenced directly, so the broadcast is
        // expected to carry a serialized RepaymentBean under that key.
        RepaymentBean repaymentBean = (RepaymentBean)intent.getExtras().getSerializable("RepaymentBean");
        // The status comparison ignores case, so a status of out_billing also selects this branch.
        if (repaymentBean.getBillingStatus() != null && !"".equals(repaymentBean.getBillingStatus()) && "OUT_BILLING".equalsIgnoreCase(repaymentBean.getBillingStatus())) {

            String cashFunds = repaymentBean.getCashFunds();
            // True for any non-empty amount other than the exact string 0.00; values such as 0 or
            // 0.0 still take this branch.
            if ((!TextUtils.isEmpty(cashFunds)) && (TextUtils.isEmpty(cashFunds) || !"0.00".equals(cashFunds))) {
                String lastDate = repaymentBean.getLastRepayDate();
                String nextDate = repaymentBean.getNextRepayDate();

                activity.billTitleText.setVisibility(View.GONE);
                activity.billDebtLayout.setVisibility(View.GONE);
                activity.noBillDebtText.setText(activity.getResources().getString(R.string.no_repay) + cashFunds + activity.getResources().getString(R.string.pay_repay_yuan));

                // Commas are stripped before parsing, so 1,234.50 becomes 1234.50, which
                // Double.valueOf accepts; with the comma left in, it would throw
                // NumberFormatException.
                String result = cashFunds.replaceAll(",", "");
                activity.cashDebtLimit = Double.valueOf(result);
                activity.repaymentMoney.setText(result);
                // Places the cursor after the last character of the prefilled amount.
                activity.repaymentMoney.setSelection(result.length());

                // This branch shows only the next repayment date; the last-date row stays hidden.
                activity.lastTimeLayout.setVisibility(View.GONE);
                activity.nextTimeText.setText(activity.getResources().getString(R.string.next_last_repay_day) + CommonUtils.formatDateMonthDay(activity, nextDate));
            }
            else {
                // Reached for OUT_BILLING with an empty or 0.00 cash amount; only the no-repayment
                // title stays visible.
                activity.billTitleText.setVisibility(View.VISIBLE);
                activity.billTitleText.setText(R.string.account_no_repay);

                activity.noBillDebtLayout.setVisibility(View.GONE);
                activity.lastTimeLayout.setVisibility(View.GONE);
                activity.billDebtLayout.setVisibility(View.GONE);
                activity.nextTimeLayout.setVisibility(View.GONE);
            }
        }
        else if (repaymentBean.getBillingStatus() != null && !"".equals(repaymentBean.getBillingStatus()) && "IN_BILLING".equalsIgnoreCase(repaymentBean.getBillingStatus())) {

            // For IN_BILLING, the cash funds decide whether the outstanding-amount row is filled
            // or hidden; the bill amount is shown in both cases.
            String currentBilling = repaymentBean.getCashFunds();
            if (!TextUtils.isEmpty(currentBilling) && (TextUtils.isEmpty(currentBilling) || !"0.00".equals(currentBilling))) {
                String billAmout = repaymentBean.getBillAmount();
                String demotion = repaymentBean.getReduceAmount();
                String lastDate = repaymentBean.getLastRepayDate();
                String nextDate = repaymentBean.getNextRepayDate();

                activity.billTitleText.setVisibility(View.GONE);
                activity.billDebtText.setText(activity.getResources().getString(R.string.now_repay) + billAmout + activity.getResources().getString(R.string.pay_repay_yuan));
                // This branch prefills the bill amount, not the cash funds, and stores it in
                // cardDebtLimit after the commas are removed.
                String result = billAmout.replaceAll(",", "");
                activity.cardDebtLimit = Double.valueOf(result);
                activity.repaymentMoney.setText(result);
                activity.repaymentMoney.setSelection(result.length());
                activity.reduceText.setText(activity.getResources().getString(R.string.now_repay_content) + demotion + activity.getResources().getString(R.string.yuan));
                activity.noBillDebtText.setText(activity.getResources().getString(R.string.no_repay) + currentBilling + activity.getResources().getString(R.string.pay_repay_yuan));
                activity.lastTimeText.setText(activity.getResources().getString(R.string.last_repay_day) + CommonUtils.formatDateMonthDay(activity, lastDate));
                activity.nextTimeText.setText(activity.getResources().getString(R.string.next_last_repay_day) + CommonUtils.formatDateMonthDay(activity, nextDate));
            }
            else {
                
                // With no outstanding cash amount, the bill is still shown and prefilled, but the
                // last repayment date gets a reminder suffix and the outstanding and next-date
                // rows are hidden.
                String billAmout = repaymentBean.getBillAmount();
                String demotion = repaymentBean.getReduceAmount();
                String lastDate = repaymentBean.getLastRepayDate();
                String nextDate = repaymentBean.getNextRepayDate();

                activity.billTitleText.setVisibility(View.GONE);
                activity.billDebtText.setText(activity.getResources().getString(R.string.now_repay) + billAmout + activity.getResources().getString(R.string.pay_repay_yuan));
                String result = billAmout.replaceAll(",", "");
                activity.cardDebtLimit = Double.valueOf(result);
                activity.repaymentMoney.setText(result);
                activity.repaymentMoney.setSelection(result.length());
                activity.reduceText.setText(activity.getResources().getString(R.string.now_repay_content) + demotion + activity.getResources().getString(R.string.yuan));
                activity.lastTimeText.setText(activity.getResources().getString(R.string.last_repay_day) + CommonUtils.formatDateMonthDay(activity, lastDate) + activity.getResources().getString(R.string.please_repay));

                activity.noBillDebtLayout.setVisibility(View.GONE);
                activity.nextTimeLayout.setVisibility(View.GONE);
            }
        }
        else {
            // Any other status, including a null or empty one, gives the same no-repayment state
            // as OUT_BILLING without cash funds.
            activity.billTitleText.setVisibility(View.VISIBLE);
            activity.billTitleText.setText(R.string.account_no_repay);

            activity.noBillDebtLayout.setVisibility(View.GONE);
            activity.lastTimeLayout.setVisibility(View.GONE);
            activity.billDebtLayout.setVisibility(View.GONE);
            activity.nextTimeLayout.setVisibility(View.GONE);
        }
    }
}
