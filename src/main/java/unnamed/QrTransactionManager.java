package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.persistance.bean.transaction.UserViaQR.TransactionUserViaQR;
import com.norrilor.kypay.request.ApiUrls;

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
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		for (ManagerListener listener : listeners) {
			if (listener instanceof TransactionCallback) {
				((TransactionCallback) listener).showUserViaQr(result.getRequestId(), (TransactionUserViaQR) result.response.data);
			}
		}
	}

	@Override
	protected void onRequestFailure(RequestResult result) {
		for (ManagerListener listener : listeners) {
			if (listener instanceof TransactionCallback) {
				((TransactionCallback) listener).showError(getRequestException(result));
			}
		}
	}
}
