package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.MessageStats;
import com.norrilor.kypay.request.ApiUrls;

/**
 * The counts of the user's messages (the main version's message-stat path), read when an observer
 * comes and on each refresh, and told to the observers (the home tab's unread icon).
 */
public final class MessageStatsManager extends BaseManager {
	private static MessageStatsManager instance;

	public interface Listener extends ManagerListener {
		void onMessageStatsChanged(MessageStats stats);
	}

	public static synchronized MessageStatsManager getInstance() {
		if (instance == null) {
			instance = new MessageStatsManager();
		}
		return instance;
	}

	public void addObserver(Listener observer) {
		addListener(observer);
		refresh();
	}

	public void removeObserver(Listener observer) {
		removeListener(observer);
	}

	public void refresh() {
		RequestManager.getInstance().submitRequest(new UploadRequest(RequestType.GET_MESSAGE_STATUS) {
			@Override
			public boolean execute() {
				response.data = call("GET", ApiUrls.messageStatUrl, null, bearerToken(), MessageStats.class);
				return response.data != null;
			}
		});
	}

	@Override
	protected void registerRequestListeners() {
		RequestManager.getInstance().registerListener(this, RequestType.GET_MESSAGE_STATUS);
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		for (ManagerListener listener : listeners) {
			((Listener) listener).onMessageStatsChanged((MessageStats) result.response.data);
		}
	}

	@Override
	protected void onRequestFailure(RequestResult result) {
		handleRequestError(result);
	}
}
