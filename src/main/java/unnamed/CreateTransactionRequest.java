package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.persistance.bean.transaction.TransactionCreateBean;
import com.norrilor.kypay.request.ApiUrls;

/**
 * Signs an initiated transaction with its amount and notes (the backend then sends the payer an
 * OTP); QrTransactionManager hears the result.
 */
public final class CreateTransactionRequest extends UploadRequest {
	private final TransactionCreateBean bean;

	public CreateTransactionRequest(TransactionCreateBean bean) {
		super(RequestType.CREATE_TRANSACTION);
		this.bean = bean;
	}

	@Override
	public boolean execute() {
		response.data = call("POST", ApiUrls.transactionCreateUrl, bean, bearerToken(), Transaction.class);
		return response.exception == null;
	}
}
