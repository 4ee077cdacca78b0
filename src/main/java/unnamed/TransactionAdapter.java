package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.ui.transaction.TransactionListActivity.MonthStats;

import java.util.List;

/**
 * The transaction list's rows: a group per month (its month and how many transactions it holds)
 * over that month's transactions, which follow one another in the one list of transactions. A
 * child's id is where its group starts in that list, so the id plus the child's position is the
 * transaction's index.
 */
public final class TransactionAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<MonthStats> months;
	private final List<Transaction> transactions;

	public TransactionAdapter(Context context, List<MonthStats> months, List<Transaction> transactions) {
		this.context = context;
		this.months = months;
		this.transactions = transactions;
	}

	private int start(int group) {
		int start = 0;
		for (int i = 0; i < group; i++) {
			start += months.get(i).transactionCount;
		}
		return start;
	}

	@Override
	public int getGroupCount() {
		return months.size();
	}

	@Override
	public int getChildrenCount(int group) {
		return Math.min(months.get(group).transactionCount, Math.max(0, transactions.size() - start(group)));
	}

	@Override
	public MonthStats getGroup(int group) {
		return months.get(group);
	}

	@Override
	public Transaction getChild(int group, int child) {
		return transactions.get(start(group) + child);
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		return start(group);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return true;
	}

	@Override
	public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_transaction_month, parent, false);
		}
		MonthStats stats = getGroup(group);
		((TextView) view.findViewById(R.id.text_view_month)).setText(context.getString(R.string.transaction_month, stats.month));
		((TextView) view.findViewById(R.id.text_view_month_count)).setText(String.valueOf(stats.transactionCount));
		return view;
	}

	@Override
	public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false);
		}
		Transaction transaction = getChild(group, child);
		((TextView) view.findViewById(R.id.text_view_transaction_amount)).setText(transaction.getAmount());
		((TextView) view.findViewById(R.id.text_view_transaction_description)).setText(transaction.getDescription());
		((TextView) view.findViewById(R.id.text_view_transaction_status)).setText(
				transaction.getStatus() == null ? "" : context.getString(transaction.getStatus().getStringResource()));
		((TextView) view.findViewById(R.id.text_view_transaction_date)).setText(
				transaction.getCreateTime() == null ? "" : CscValidator.getDateFormatter().format(transaction.getCreateTime()));
		return view;
	}
}
