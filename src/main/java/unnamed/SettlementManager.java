package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;

/**
 * Hears the answers to settlements (SettleRequest) and tells its AckListeners whether the server
 * settled.
 */
public final class SettlementManager extends BaseManager {
	private static SettlementManager instance;

	public interface AckListener extends ManagerListener {
		void onSettleSuccess();

		void onSettleFailure();
	}

	public static synchronized SettlementManager getInstance() {
		if (instance == null) {
			instance = new SettlementManager();
		}
		return instance;
	}

	@Override
	protected void registerRequestListeners() {
		RequestManager.getInstance().registerListener(this, RequestType.SETTLE_ACCOUNT);
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		for (ManagerListener listener : listeners) {
			((AckListener) listener).onSettleSuccess();
		}
	}

	@Override
	protected void onRequestFailure(RequestResult result) {
		handleRequestError(result);
		for (ManagerListener listener : listeners) {
			((AckListener) listener).onSettleFailure();
		}
	}
}
