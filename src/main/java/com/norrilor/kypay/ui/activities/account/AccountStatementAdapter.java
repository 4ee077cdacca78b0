/*
 * Feeds the account statement list from the host activity's bills list, one row per bill. getView
 * inflates a row only when no recycled view is offered, caches its child views in an
 * AccountItemHolder stored as the view tag, and on every call rebinds the bill's month, billing
 * period, amount due, amount repaid, amount remaining, overdue days and status icon. The adapter
 * keeps no copy of the data and reads activity.bills at call time.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.AccountStatementItem;

// 账户流水的适配器
class AccountStatementAdapter extends BaseAdapter {

    final AccountInfomationActivity activity;

    AccountStatementAdapter(AccountInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null or empty bills list counts as zero rows, so the list view requests no rows and
        // the null list is never indexed.
        return activity.bills != null && activity.bills.size() > 0 ? activity.bills.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow row order rather than bill identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItemHolder holder;
        if (convertView == null) {
            holder = new AccountItemHolder(this);
            convertView = View.inflate(activity, R.layout.account_statement_infomation_item, null);
            holder.labelView = (TextView) convertView.findViewById(R.id.bill_month);
            holder.valueView = (TextView) convertView.findViewById(R.id.bill_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.should_also_amount_text);
            holder.dateView = (TextView) convertView.findViewById(R.id.default_days_text);
            holder.timeView = (TextView) convertView.findViewById(R.id.repayment_amount_text);
            holder.statusView = (TextView) convertView.findViewById(R.id.amount_owed_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.bill_state_icon);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set as its tag above, so no findViewById
            // lookups are repeated.
            holder = (AccountItemHolder) convertView.getTag();
        }
        AccountStatementItem item = (AccountStatementItem) activity.bills.get(position);

        //设置账单月份
        if (item.getEndDate().substring(5, 6).equals("0")) {
            // Reached when character 5 of the end date, the tens digit of the month in a
            // yyyy-MM-dd string, is '0': only the units digit is shown, so "03" becomes "3";
            // otherwise both digits, such as "11", are kept.
            holder.labelView.setText(item.getEndDate().substring(6, 7) + activity.getResources().getString(R.string.months));
        } else {
            holder.labelView.setText(item.getEndDate().substring(5, 7) + activity.getResources().getString(R.string.months));
        }

        //设置账单周期
        String sb = item.getStartDate().substring(0, 10) + " " + activity.getResources().getString(R.string.str_minuse) + " " + item.getEndDate().substring(0, 10);
        // The first 10 characters of each date are joined by the str_minuse string, then every '-'
        // in the combined text, including any in that separator, becomes '/'.
        holder.valueView.setText(sb.replaceAll("-", "/"));

        //设置应还金额
        Double money1 = (Double.valueOf(item.getDuePrincipal()) + Double.valueOf(item.getDueInterest()) + Double.valueOf(item.getDueFee()));
        // Due total is principal plus interest plus fee, divided by 10000 and shown to two
        // decimals: 1234500 shows as "123.45". String.format uses the default locale for the
        // decimal mark.
        holder.amountView.setText(String.format("%.2f", money1 / 10000) + activity.getResources().getString(R.string.yen));

        //设置已还金额
        money1 = (Double.valueOf(item.getRepaidPrincipal()) + Double.valueOf(item.getRepaidInterest()) + Double.valueOf(item.getRepaidFee()));
        holder.timeView.setText(String.format("%.2f", money1 / 10000) + activity.getResources().getString(R.string.yen));

        //设置未还金额
        money1 = (Double.valueOf(item.getDuePrincipal()) + Double.valueOf(item.getDueInterest()) + Double.valueOf(item.getDueFee()));
        Double money2 = (Double.valueOf(item.getRepaidPrincipal()) + Double.valueOf(item.getRepaidInterest()) + Double.valueOf(item.getRepaidFee()));
        // Remaining is due over 10000 minus repaid over 10000; due 1000000 and repaid 250000 give
        // "75.00".
        money1 = (money1 / 10000) - (money2 / 10000);
        holder.statusView.setText(String.format("%.2f", money1) + activity.getResources().getString(R.string.yen));
        holder.dateView.setText(item.getOverdueDays() + activity.getResources().getString(R.string.new_days));
        // Only the three listed statuses set an icon; any other status leaves whatever icon the
        // reused row already had.
        if (item.getStatus().equals("IN_PROGRESS")) {
            holder.iconView.setImageResource(R.drawable.processing_icon);
        } else if (item.getStatus().equals("PART_COMPLETED")) {
            holder.iconView.setImageResource(R.drawable.amount_owed_icon);
        } else if (item.getStatus().equals("COMPLETED")) {
            holder.iconView.setImageResource(R.drawable.repayment_amount_icon);
        }
        return convertView;
    }
}
