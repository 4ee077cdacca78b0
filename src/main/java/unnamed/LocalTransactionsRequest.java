package unnamed;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One page of the transactions kept in the local store, as RemoteTransactionsRequest pages them. */
public final class LocalTransactionsRequest extends BaseDBRequest {
	private final int page;

	public LocalTransactionsRequest(int page) {
		super(RequestType.DB_GET_TRANSACTION_LIST);
		this.page = page;
	}

	@Override
	public boolean execute() {
		try {
			List<Transaction> all = KYApplication.getInstance().getDatabaseManager().getTransactions();
			int from = Math.min(page * StoragePaths.PAGE_SIZE, all.size());
			List<Transaction> rows = new ArrayList<Transaction>(all.subList(from, Math.min(from + StoragePaths.PAGE_SIZE, all.size())));
			response.data = new QrTransactionManager.Page(rows, all.size());
			return true;
		} catch (IOException e) {
			AppLog.logError(e);
			return false;
		}
	}
}
