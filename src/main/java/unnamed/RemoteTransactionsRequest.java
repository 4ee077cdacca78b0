package unnamed;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * One page (StoragePaths.PAGE_SIZE rows, the first is 0) of the user's transactions from the
 * backend, newest first, with how many there are in all; each is kept in the local store, and the
 * time of the read in the preference lastTransactionsTimestamp.
 */
public final class RemoteTransactionsRequest extends UploadRequest {
	private final int page;

	public RemoteTransactionsRequest(int page) {
		super(RequestType.GET_TRANSACTION_LIST);
		this.page = page;
	}

	@Override
	public boolean execute() {
		headers.put("Range", "entities=" + (page * StoragePaths.PAGE_SIZE + 1) + "-" + (page + 1) * StoragePaths.PAGE_SIZE);
		Transaction[] rows = call("GET", ApiUrls.transactionUrl, null, bearerToken(), Transaction[].class);
		if (response.exception != null) {
			return false;
		}
		List<Transaction> transactions = rows == null ? Collections.<Transaction>emptyList() : Arrays.asList(rows);
		try {
			for (Transaction transaction : transactions) {
				KYApplication.getInstance().getDatabaseManager().updateTransaction(transaction);
			}
		} catch (JsonProcessingException e) {
			AppLog.logError(e);
		}
		int total = contentRange == null ? transactions.size() : Integer.parseInt(contentRange.substring(contentRange.lastIndexOf('/') + 1));
		response.data = new QrTransactionManager.Page(transactions, total);
		KYApplication.getInstance().getPreferences().edit()
				.putString("lastTransactionsTimestamp", CscValidator.getFormatter().print(LocalDateTime.now())).commit();
		return true;
	}
}
