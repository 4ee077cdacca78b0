package unnamed;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.fasterxml.jackson.core.JsonProcessingException;

/** Keeps a transaction as the screen now knows it (e.g. just approved) in the local store. */
public final class UpdateTransactionRequest extends BaseDBRequest {
	private final Transaction transaction;

	public UpdateTransactionRequest(Transaction transaction) {
		super(RequestType.DB_UPDATE_TRANSACTION);
		this.transaction = transaction;
	}

	@Override
	public boolean execute() {
		try {
			KYApplication.getInstance().getDatabaseManager().updateTransaction(transaction);
			return true;
		} catch (JsonProcessingException e) {
			AppLog.logError(e);
			return false;
		}
	}
}
