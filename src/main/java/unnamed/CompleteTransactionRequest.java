package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.transaction.TransactionReview;
import com.norrilor.kypay.request.ApiUrls;

/** Sends the payer's rating of a completed transaction (its review). */
public final class CompleteTransactionRequest extends UploadRequest {
	private final TransactionReview review;

	public CompleteTransactionRequest(TransactionReview review) {
		super(RequestType.REVIEW_TRANSACTION);
		this.review = review;
	}

	@Override
	public boolean execute() {
		response.data = call("PUT", ApiUrls.transactionReviewUrl, review, bearerToken(), TransactionReview.class);
		return response.data != null;
	}
}
