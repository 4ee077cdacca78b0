package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.persistance.bean.Bean;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.persistance.bean.transaction.TransactionApproveBean;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitBean;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitBean.TransactionDirection;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitResult;
import com.norrilor.kypay.persistance.bean.transaction.TransactionRefundBean;
import com.norrilor.kypay.persistance.bean.transaction.TransactionReview;
import com.norrilor.kypay.persistance.bean.transaction.UserViaQR.TransactionUserViaQR;
import com.norrilor.kypay.request.ApiUrls;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The other version's transactions by phone and QR code. It knows the user's card number from
 * the card details (AccountManager sets it each time they arrive).
 */
public final class QrTransactionManager extends BaseManager {
	private static QrTransactionManager instance;
	private static String cardNumber;

	public static synchronized QrTransactionManager getInstance() {
		if (instance == null) {
			instance = new QrTransactionManager();
		}
		return instance;
	}

	/** New card details: what was under way for the old ones is dropped with the instance. */
	public static synchronized void refresh() {
		instance = null;
	}

	public static void setCardNumber(String number) {
		cardNumber = number;
	}

	// The card's holder by its number (ShowCardInfoActivity: the card's security code).

	/** Hears who holds a card: showUserViaQr, or showError when it can't be read. */
	public interface TransactionCallback extends ManagerListener {
		default void showUserViaQr(long requestId, TransactionUserViaQR user) {
		}

		default void showError(KYException error) {
		}

		default void onNoData() {
		}

		default void onUserViaQrFetched(long requestId, TransactionUserViaQR user) {
		}

		default void onUserNotFound(KYException error) {
		}
	}

	public void addTransactionCallback(TransactionCallback callback) {
		addListener(callback);
	}

	/** Asks the backend's card-holder path who holds the card. */
	public void queryUserInfo(final String card) {
		RequestManager.getInstance().submitRequest(new UploadRequest(RequestType.GET_TARGET_USER_ON_CARD_NUMBER) {
			@Override
			public boolean execute() {
				response.data = call("GET", ApiUrls.bankingCardUserUrl + "/" + card, null, bearerToken(), TransactionUserViaQR.class);
				return response.data != null;
			}
		});
	}

	@Override
	protected void registerRequestListeners() {
		RequestManager.getInstance().registerListener(this, RequestType.GET_TARGET_USER_ON_CARD_NUMBER);
		for (RequestType type : TRANSACTION_TYPES) {
			RequestManager.getInstance().registerListener(this, type);
		}
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		if (result.requestType != RequestType.GET_TARGET_USER_ON_CARD_NUMBER) {
			onTransactionSuccess(result.requestType, result.getRequestId(), result.response.data);
			return;
		}
		for (ManagerListener listener : listeners) {
			if (listener instanceof TransactionCallback) {
				((TransactionCallback) listener).showUserViaQr(result.getRequestId(), (TransactionUserViaQR) result.response.data);
				((TransactionCallback) listener).onUserViaQrFetched(result.getRequestId(), (TransactionUserViaQR) result.response.data);
			}
		}
	}

	/** A card nobody holds (404) is onUserNotFound; a lookup that failed otherwise is also onFetchFailed. */
	@Override
	protected void onRequestFailure(RequestResult result) {
		if (result.requestType != RequestType.GET_TARGET_USER_ON_CARD_NUMBER) {
			onTransactionFailure(result.requestType, result.getRequestId(), getRequestException(result));
			return;
		}
		final long id = result.getRequestId();
		for (ManagerListener listener : listeners) {
			if (listener instanceof TransactionCallback) {
				((TransactionCallback) listener).showError(getRequestException(result));
				((TransactionCallback) listener).onUserNotFound(getRequestException(result));
			}
		}
		if (result.response.code != 404) {
			notify(UserQueryCallback.class, c -> c.onFetchFailed(id));
		}
	}

	// Transactions by phone and QR code (the transaction screens and the camera scan).

	/** The request types whose results go to the transaction screens below. */
	private static final RequestType[] TRANSACTION_TYPES = { RequestType.INIT_TRANSACTION,
			RequestType.CREATE_TRANSACTION, RequestType.GET_TRANSACTION, RequestType.DB_GET_TRANSACTION,
			RequestType.GET_TRANSACTION_LIST, RequestType.DB_GET_TRANSACTION_LIST, RequestType.CANCEL_TRANSACTION,
			RequestType.APPROVE_TRANSACTION, RequestType.GET_TRANSACTION_OTP, RequestType.GET_TRANSACTION_REVIEW,
			RequestType.REVIEW_TRANSACTION, RequestType.REFOUND_TRANSACTION };

	/** The last init's result and request, kept for a screen that was recreated meanwhile. */
	public TransactionInitResult pendingResult;
	public long pendingRequestId;
	/** The last approval's or review's request, and the last create's. */
	public long pendingId;
	public long createRequestId;
	/** The refund requests that answer a refund (submitRefundDecision), not ask for one. */
	private final Set<Long> decisionRequests = ConcurrentHashMap.newKeySet();

	/** One page of transactions and how many there are in all. */
	public static final class Page implements Bean {
		private static final long serialVersionUID = 1L;
		public final List<Transaction> transactions;
		public final int total;

		public Page(List<Transaction> transactions, int total) {
			this.transactions = transactions;
			this.total = total;
		}
	}

	/**
	 * Hears the transaction requests. The screens each implement the methods of the events they
	 * follow; the others do nothing.
	 */
	public interface UserQueryCallback extends ManagerListener {
		default void onTransactionInitialized(long requestId, TransactionInitResult result) {
		}

		default void onInitSuccess(long requestId, TransactionInitResult result) {
		}

		default void onInitResult(long requestId, TransactionInitResult result) {
		}

		default void onTransactionInitFailed(KYException error) {
		}

		default void onTransactionInitFailed(long requestId, KYException error) {
		}

		default void onInitFailed(KYException error) {
		}

		default void onTransactionPending(long requestId) {
		}

		default void onScanReady() {
		}

		default void onScanIdle() {
		}

		default void onFetchFailed(long requestId) {
		}

		default void onInitError(KYException error) {
		}

		default void onWarning(KYException warning) {
		}

		default void onQueryError(KYException error) {
		}

		default void onRequestError(KYException error) {
		}

		default void onRequestFinished() {
		}

		default void onRequestStarted(long requestId) {
		}

		default void onTransactionError(KYException error) {
		}

		default void onCreateSuccess(long requestId) {
		}

		default void onCreateFailed(KYException error) {
		}

		default void onApproveSuccess(long requestId) {
		}

		default void onApproveFailed(KYException error) {
		}

		default void onTransactionApproved(long requestId) {
		}

		default void onTransactionApproveFailed(KYException error) {
		}

		default void onCompleted() {
		}

		default void onCompleteFailed(KYException error) {
		}

		default void onTransactionLoaded(long requestId, Transaction transaction) {
		}

		default void onTransactionLoadFailed(long requestId, KYException error) {
		}

		default void onTransactionDetailsLoaded(long requestId, Transaction transaction) {
		}

		default void onTransactionDetailsFailed(long requestId, KYException error) {
		}

		default void onTransactionsLoaded(long requestId, List<Transaction> transactions, int total) {
		}

		default void onTransactionsPageLoaded(long requestId, List<Transaction> transactions, int total) {
		}

		default void onTransactionsLoadFailed(long requestId, KYException error) {
		}

		default void onTransactionCancelled(long requestId) {
		}

		default void onTransactionCancelFailed(KYException error) {
		}

		default void onTransactionRejected() {
		}

		default void onTransactionRejectFailed(KYException error) {
		}

		default void onRefundFailed(KYException error) {
		}

		default void onOtpSent() {
		}

		default void onOtpFailed(KYException error) {
		}
	}

	public interface CancelCallback extends ManagerListener {
		default void onCancelSuccess() {
		}

		default void onCancelFailed(KYException error) {
		}

		default void onCancelError(long requestId, KYException error) {
		}
	}

	public interface ReviewCallback extends ManagerListener {
		default void onReviewLoaded(TransactionReview review) {
		}

		default void onReviewSubmitted(long requestId) {
		}

		default void onReviewError(KYException error) {
		}

		default void onReviewLoadFailed(KYException error) {
		}

		default void onReviewSubmitFailed(KYException error) {
		}
	}

	public interface OtpCallback extends ManagerListener {
		default void onOtpRequested() {
		}

		default void onOtpRequestFailed(KYException error) {
		}
	}

	/** Hears the answer to a refund: the receiver agreed to it, or that failed. */
	public interface CancelAgreeCallback extends ManagerListener {
		default void onCancelAgreeSuccess() {
		}

		default void onCancelAgreeFailed() {
		}
	}

	public interface ListCallback extends ManagerListener {
		default void onTransactionsLoaded(long requestId, List<Transaction> transactions, int total) {
		}

		default void onLoadFailed(long requestId, KYException error) {
		}

		default void onDetailLoaded(long requestId, Transaction transaction) {
		}

		default void onDetailFailed(long requestId, KYException error) {
		}
	}

	/** Hears whether a refund asked for (requestRefund) went through. */
	public interface ResultListener extends ManagerListener {
		default void onSuccess() {
		}

		default void onFailure() {
		}
	}

	public void register(ManagerListener listener) {
		addListener(listener);
	}

	public void unregister(ManagerListener listener) {
		removeListener(listener);
	}

	public void registerListener(ManagerListener listener) {
		addListener(listener);
	}

	public void unregisterListener(ManagerListener listener) {
		removeListener(listener);
	}

	public void addCallback(ManagerListener listener) {
		addListener(listener);
	}

	public void removeCallback(ManagerListener listener) {
		removeListener(listener);
	}

	/**
	 * Starts a transaction with the other party's phone: direction "out", the user pays it; "in",
	 * the user collects it, and csc is the payer's card security code.
	 */
	public long startInit(String direction, String phone, String csc) {
		String own = UserManager.getInstance().getCurrentUserInfo().user.getPrimaryPhone();
		final TransactionInitBean bean = new TransactionInitBean();
		bean.setDirection(TransactionDirection.getDirectionByValue(direction));
		boolean out = bean.getDirection() == TransactionDirection.OUT;
		bean.setSourcePhone(out ? own : phone);
		bean.setTargetPhone(out ? phone : own);
		bean.setSourceCsc(csc);
		return submit(new UploadRequest(RequestType.INIT_TRANSACTION) {
			@Override
			public boolean execute() {
				response.data = call("POST", ApiUrls.transactionInitUrl, bean, bearerToken(), TransactionInitResult.class);
				return response.data != null;
			}
		});
	}

	public long initTransaction(String direction, String phone, String csc) {
		return startInit(direction, phone, csc);
	}

	/** The init of that reference was taken up by a screen: it is no longer kept. */
	public void markInitiated(String reference, boolean keep) {
		if (!keep && pendingResult != null && reference != null && reference.equals(pendingResult.getReference())) {
			pendingResult = null;
		}
	}

	/** A transaction by its id, from the local store (local) or the backend. */
	public long queryTransaction(String id, boolean local) {
		return submit(UploadRequestFactory.createTransactionDetailsRequest(id, local));
	}

	public long requestTransactionDetails(String id, boolean local) {
		return queryTransaction(id, local);
	}

	/** Cancels a pending transaction, as its payer or its receiver, whichever the user is (as the main version does). */
	public long cancelTransaction(final String id) {
		final String me = SessionManager.getCurrentUserId();
		return submit(new UploadRequest(RequestType.CANCEL_TRANSACTION) {
			@Override
			public boolean execute() {
				Transaction transaction = call("GET", ApiUrls.transactionV3Url + "/" + id, null, bearerToken(), Transaction.class);
				boolean payer = transaction != null && me.equals(transaction.getSrcId());
				return transaction != null && refund(this, id, payer ? "PAYER" : "RECEIVER", payer ? "APPLICATION" : "AGREE", "");
			}
		});
	}

	public long approveTransaction(String otp, String id) {
		final TransactionApproveBean bean = new TransactionApproveBean();
		bean.setOtp(otp);
		bean.setTransactionId(id);
		return submit(new UploadRequest(RequestType.APPROVE_TRANSACTION) {
			@Override
			public boolean execute() {
				response.data = call("POST", ApiUrls.transactionApproveUrl, bean, bearerToken(), Transaction.class);
				return response.exception == null;
			}
		});
	}

	/** The review of a transaction (ReviewCallback.onReviewLoaded). */
	public long loadReview(final String id) {
		return submit(new UploadRequest(RequestType.GET_TRANSACTION_REVIEW) {
			@Override
			public boolean execute() {
				response.data = call("GET", ApiUrls.transactionReviewUrl + "/" + id, null, bearerToken(), TransactionReview.class);
				return response.data != null;
			}
		});
	}

	public long requestTransactionReview(String id) {
		return loadReview(id);
	}

	/** Answers a refund asked for: role RECEIVER, decision AGREE gives the money back. */
	public long submitRefundDecision(String id, String role, String decision, String reason) {
		UploadRequest request = new UploadRequest(RequestType.REFOUND_TRANSACTION) {
			@Override
			public boolean execute() {
				return refund(this, id, role, decision, reason);
			}
		};
		decisionRequests.add(request.getRequestId());
		return submit(request);
	}

	/** Asks for a refund, or refuses a payment: initiatedBy PAYER or RECEIVER, refundType APPLICATION or AGREE. */
	public long requestRefund(final String id, final String initiatedBy, final String refundType, final String notes) {
		return submit(new UploadRequest(RequestType.REFOUND_TRANSACTION) {
			@Override
			public boolean execute() {
				return refund(this, id, initiatedBy, refundType, notes);
			}
		});
	}

	private static boolean refund(UploadRequest request, String id, String initiator, String status, String reason) {
		TransactionRefundBean bean = new TransactionRefundBean();
		bean.setTransactionId(id);
		bean.setInitiator(initiator);
		bean.setStatus(status);
		bean.setReason(reason);
		request.response.data = request.call("POST", ApiUrls.transactionRefundUrl, bean, UploadRequest.bearerToken(), Transaction.class);
		return request.response.data != null;
	}

	/** Who holds the card (a scanned code's card number): TransactionCallback.onUserViaQrFetched. */
	public long queryUserByCardNumber(final String card) {
		return submit(new UploadRequest(RequestType.GET_TARGET_USER_ON_CARD_NUMBER) {
			@Override
			public boolean execute() {
				response.data = call("GET", ApiUrls.bankingCardUserUrl + "/" + card, null, bearerToken(), TransactionUserViaQR.class);
				return response.data != null;
			}
		});
	}

	private static long submit(UploadRequest request) {
		RequestManager.getInstance().submitRequest(request);
		return request.getRequestId();
	}

	private <T> void notify(Class<T> type, Consumer<T> event) {
		for (ManagerListener listener : listeners) {
			if (type.isInstance(listener)) {
				event.accept(type.cast(listener));
			}
		}
	}

	private void onTransactionSuccess(RequestType type, final long id, Bean data) {
		switch (type) {
		case INIT_TRANSACTION:
			final TransactionInitResult result = (TransactionInitResult) data;
			pendingResult = result;
			pendingRequestId = id;
			notify(UserQueryCallback.class, c -> {
				c.onTransactionInitialized(id, result);
				c.onInitSuccess(id, result);
				c.onInitResult(id, result);
			});
			break;
		case CREATE_TRANSACTION:
			createRequestId = id;
			notify(UserQueryCallback.class, c -> c.onCreateSuccess(id));
			break;
		case GET_TRANSACTION:
		case DB_GET_TRANSACTION:
			final Transaction transaction = (Transaction) data;
			notify(UserQueryCallback.class, c -> {
				c.onTransactionLoaded(id, transaction);
				c.onTransactionDetailsLoaded(id, transaction);
			});
			notify(ListCallback.class, c -> c.onDetailLoaded(id, transaction));
			break;
		case GET_TRANSACTION_LIST:
		case DB_GET_TRANSACTION_LIST:
			final Page page = (Page) data;
			notify(UserQueryCallback.class, c -> {
				c.onTransactionsLoaded(id, page.transactions, page.total);
				c.onTransactionsPageLoaded(id, page.transactions, page.total);
			});
			notify(ListCallback.class, c -> c.onTransactionsLoaded(id, page.transactions, page.total));
			break;
		case CANCEL_TRANSACTION:
			notify(CancelCallback.class, c -> c.onCancelSuccess());
			notify(UserQueryCallback.class, c -> c.onTransactionCancelled(id));
			break;
		case APPROVE_TRANSACTION:
			pendingId = id;
			notify(UserQueryCallback.class, c -> {
				c.onApproveSuccess(id);
				c.onTransactionApproved(id);
			});
			break;
		case GET_TRANSACTION_OTP:
			notify(UserQueryCallback.class, c -> c.onOtpSent());
			notify(OtpCallback.class, c -> c.onOtpRequested());
			break;
		case GET_TRANSACTION_REVIEW:
			notify(ReviewCallback.class, c -> c.onReviewLoaded((TransactionReview) data));
			break;
		case REVIEW_TRANSACTION:
			pendingId = id;
			notify(ReviewCallback.class, c -> c.onReviewSubmitted(id));
			notify(UserQueryCallback.class, c -> c.onCompleted());
			break;
		case REFOUND_TRANSACTION:
			if (decisionRequests.remove(id)) {
				notify(CancelAgreeCallback.class, c -> c.onCancelAgreeSuccess());
			} else {
				notify(ResultListener.class, c -> c.onSuccess());
				notify(UserQueryCallback.class, c -> c.onTransactionRejected());
			}
			break;
		default:
			break;
		}
	}

	private void onTransactionFailure(RequestType type, final long id, final KYException error) {
		switch (type) {
		case INIT_TRANSACTION:
			notify(UserQueryCallback.class, c -> {
				c.onTransactionInitFailed(error);
				c.onTransactionInitFailed(id, error);
				c.onInitFailed(error);
			});
			break;
		case CREATE_TRANSACTION:
			notify(UserQueryCallback.class, c -> c.onCreateFailed(error));
			break;
		case GET_TRANSACTION:
		case DB_GET_TRANSACTION:
			notify(UserQueryCallback.class, c -> {
				c.onTransactionLoadFailed(id, error);
				c.onTransactionDetailsFailed(id, error);
			});
			notify(ListCallback.class, c -> c.onDetailFailed(id, error));
			break;
		case GET_TRANSACTION_LIST:
		case DB_GET_TRANSACTION_LIST:
			notify(UserQueryCallback.class, c -> c.onTransactionsLoadFailed(id, error));
			notify(ListCallback.class, c -> c.onLoadFailed(id, error));
			break;
		case CANCEL_TRANSACTION:
			notify(CancelCallback.class, c -> {
				c.onCancelFailed(error);
				c.onCancelError(id, error);
			});
			notify(UserQueryCallback.class, c -> c.onTransactionCancelFailed(error));
			break;
		case APPROVE_TRANSACTION:
			notify(UserQueryCallback.class, c -> {
				c.onApproveFailed(error);
				c.onTransactionApproveFailed(error);
			});
			break;
		case GET_TRANSACTION_OTP:
			notify(UserQueryCallback.class, c -> c.onOtpFailed(error));
			notify(OtpCallback.class, c -> c.onOtpRequestFailed(error));
			break;
		case GET_TRANSACTION_REVIEW:
			notify(ReviewCallback.class, c -> {
				c.onReviewError(error);
				c.onReviewLoadFailed(error);
			});
			break;
		case REVIEW_TRANSACTION:
			notify(ReviewCallback.class, c -> c.onReviewSubmitFailed(error));
			notify(UserQueryCallback.class, c -> c.onCompleteFailed(error));
			break;
		case REFOUND_TRANSACTION:
			if (decisionRequests.remove(id)) {
				notify(CancelAgreeCallback.class, c -> c.onCancelAgreeFailed());
			} else {
				notify(ResultListener.class, c -> c.onFailure());
				notify(UserQueryCallback.class, c -> {
					c.onRefundFailed(error);
					c.onTransactionRejectFailed(error);
				});
			}
			break;
		default:
			break;
		}
	}
}
