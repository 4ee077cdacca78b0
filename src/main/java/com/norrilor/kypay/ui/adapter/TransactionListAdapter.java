/*
 * Expandable adapter over a flat list of Transaction items. Group rows show a month label taken
 * from the first six characters of the order number, compared with the screen's time string or,
 * failing that, the device clock. Child rows show a type text, a signed amount, a relative time
 * and a status coloured by value. The context must be a TransactionListActivity, because both
 * views cast it to get the time string and the expandable list. Adjacent order numbers decide
 * where a child row's bottom line is hidden.
 */
package com.norrilor.kypay.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.transactions.Status;
import com.norrilor.kypay.ui.activities.account.TransactionListActivity;
import com.norrilor.kypay.ui.widgets.expandable.ExpandableBaseAdapter;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TransactionListAdapter extends ExpandableBaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * With a null context no inflater is set, so the view methods need a non-null
     * TransactionListActivity.
     */
    public TransactionListAdapter(Context context, ArrayList items) {
        super(items);
        this.context = context;
        if(context!=null){
            this.inflater = LayoutInflater.from(context);

        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Parses the order number as a long; a non-numeric order number throws
        // NumberFormatException. getGroupView passes this id to expandableListView to read whether
        // the group is collapsed.
        return Long.parseLong(((Transaction) this.items.get(groupPosition)).getOrderNo());
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // Inflates a new holder and layout on every call; convertView is not used.
        TransactionGroupHolder holder = new TransactionGroupHolder();
        String statementDate = ((Transaction) this.items.get(groupPosition)).getOrderNo();
        // Characters 0 to 3 of the order number give the year and characters 4 to 5 give the
        // month. An order number shorter than six characters throws.
        int currentYear = Integer.parseInt(statementDate.substring(0, 4));
        int currentMonth = Integer.parseInt(statementDate.substring(4, 6));

        Calendar calendar = Calendar.getInstance();
        // getQueryParams is read as a "yyyy-MM-dd HH:mm:ss" time. If it is empty or fails to
        // parse, date keeps the device's current time.
        String orderTime = ((TransactionListActivity)context).getQueryParams();

        // Prefer the server time when it is available
        Date date = new Date();
        if (!TextUtils.isEmpty(orderTime)) {
            LogUtils.logWarn("BoBo","Server time");
            try {
                SimpleDateFormat s= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = s.parse(orderTime);
            }catch(ParseException e){
                e.printStackTrace();
            }
        }
        calendar.setTime(date);
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month from the order
        // number.
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        String monthStr = "";
        // Example with the current month at 5: a group month of 5 in the current year gives 本月,
        // month 3 in the current year gives 3月, and any other year gives the year, 年, the month
        // and 月.
        if (currentYear == nowYear && currentMonth == nowMonth) {
            monthStr = "本月";
        } else if (currentYear == nowYear) {
            monthStr = currentMonth + "月";
        } else {
            monthStr = currentYear + "年" + currentMonth + "月";
        }
        View convertView2 = this.inflater.inflate(R.layout.transaction_record_group, null);
        holder.dateView = (TextView) convertView2.findViewById(R.id.statement_date);

        holder.arrowView = (ImageView) convertView2.findViewById(R.id.iv_arrow);
        holder.dateView.setText(monthStr);

        long id = this.getGroupId(groupPosition);
        // A collapsed group shows the right arrow with tag 0; an expanded group shows the down
        // arrow with tag 1.
        if (((TransactionListActivity)context).expandableListView.isGroupCollapsed(id)) {
            holder.arrowView.setImageResource(R.drawable.arrow_right);
            holder.arrowView.setTag(0);
        }else{
            holder.arrowView.setImageResource(R.drawable.arrow_down);
            holder.arrowView.setTag(1);
        }

        return convertView2;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionChildHolder childHolder = new TransactionChildHolder();
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.transaction_record_child, null);

            childHolder.typeView = (TextView) convertView.findViewById(R.id.transaction_type);
            childHolder.timeView = (TextView) convertView.findViewById(R.id.transaction_time);
            childHolder.amountView = (TextView) convertView.findViewById(R.id.amount_produced);
            childHolder.stateView = (TextView) convertView.findViewById(R.id.transaction_state);
            childHolder.bottomLine = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(childHolder);
        } else {
            childHolder = (TransactionChildHolder) convertView.getTag();
        }

        // Child positions index the same flat list that groups use.
        Transaction transaction = (Transaction) items.get(position);

        // The line is hidden when the next item has a different order number, and shown otherwise.
        // The last item ends its group, so its line is hidden.
        if(position < items.size() - 1){
            Transaction transactionNext = (Transaction) items.get(position+1);

            // A null next item counts as the same order, so the line stays visible.
            if(transactionNext != null && !transaction.getOrderNo().equals(transactionNext.getOrderNo())){
                childHolder.bottomLine.setVisibility(View.GONE);
            }else {
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            childHolder.bottomLine.setVisibility(View.GONE);
        }

        String amount = "";
        SharedPreferences prefs = KYApplication.getInstance().getPrefs();
        // An absent "id" reads as "", which matches no transaction field that holds text.
        String id = prefs.getString("id", "");

        amount  = transaction.getAmount();

        // For the three settlement tags, the amount gets a minus only when the user id equals
        // getFeeCurrency(). For other tags: minus if getFeeCurrency() equals getRate(), otherwise
        // minus if the id equals getFeeCurrency(), otherwise plus if the id equals getRate(),
        // otherwise unsigned. For example, with id u1, fee currency u2 and rate u1, the amount
        // shows as "+" followed by the amount.
        if ("order_settlement".equals(transaction.getTag()) ||"settlement".equals(transaction.getTag()) ||"cf_settlement".equals(transaction.getTag())) {
            if(id.equals(transaction.getFeeCurrency())){
                amount="-" + amount;
            }
        }else{
            if(transaction.getFeeCurrency().equals(transaction.getRate())){
                amount = "-" + amount;
            }else if(id.equals(transaction.getFeeCurrency())){
                amount="-" + amount;
            }else if(id.equals(transaction.getRate())){
                amount="+" + amount;
            }
        }

        String types = "";

        if(!"".equalsIgnoreCase(transaction.getSubject()) && transaction.getSubject() != null){
            types = transaction.getSubject();
        }
        // The type text shown is the settle time, or the note when the settle time is null or
        // empty.
        types = transaction.getSettleTime();
        if(TextUtils.isEmpty(types)){
            types = transaction.getNote();
        }
        childHolder.typeView.setText(types);
        childHolder.amountView.setText(amount);
        // The time is getChannel() formatted relative to the screen's time string.
        childHolder.timeView.setText(CommonUtils.formatRelativeTime(transaction.getChannel(),((TransactionListActivity)context).getQueryParams(), true));

        // One fixed type text gets a fixed in-progress state text; other rows show the label that
        // Status.fromValue maps to the status.
        if ("轻易贷-薪资宝".equals(childHolder.typeView.getText())) {
            childHolder.stateView.setText("转账中");
        } else {
            childHolder.stateView.setText(context.getString(Status.fromValue(transaction.getStatus()).getLabelResId()));
        }

        // Completed, refunded and cancelled use the alert colour, and pending and refunding use
        // the state colour. A status matched by none of these keeps the colour the view already
        // has.
        if (transaction.getStatus().equals(Status.COMPLETED.getValue()) || transaction.getStatus().equals(Status.REFUNDED.getValue()) || transaction.getStatus().equals(Status.CANCELLED.getValue())) {
            childHolder.stateView.setTextColor(context.getResources().getColor(R.color.alert_text_color));
        } else if (transaction.getStatus().equals(Status.PENDING.getValue()) || transaction.getStatus().equals(Status.REFUNDING.getValue())) {
            childHolder.stateView.setTextColor(context.getResources().getColor(R.color.transaction_state_text_color));
        } else if (transaction.getStatus().equals(Status.REFUNDING.getValue())) {
            childHolder.stateView.setTextColor(context.getResources().getColor(R.color.alert_text_color));
        }

        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are order numbers and child ids are positions, so the adapter reports its ids
        // as not stable.
        return false;
    }
}
