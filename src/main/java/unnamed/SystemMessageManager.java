package unnamed;

import android.content.Context;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.database.DatabaseHelper;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.persistance.bean.ListBean;
import com.norrilor.kypay.persistance.bean.Message;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The other version's system messages (its callers also name it MessageManager): pages of the
 * signed-in user's messages from the backend's message path, kept in the local store (KY_BEAN
 * "message") so that a background load reads them offline; a message read, marked read, moved to
 * the top or deleted. Messages moved to the top rank first, then the unread ones, newest first;
 * the read ones keep no rank and Message.compareTo orders them by time. A request's result
 * reaches every SystemMessageListener.
 */
public final class SystemMessageManager extends BaseManager {
	private static final String KIND = "message";
	private static SystemMessageManager instance;
	/** Ids moved to the top, the latest first. */
	private final List<String> topIds = new ArrayList<String>();
	/** 1 while a message announced by a notification (notifiedMessageId) is unopened. */
	private int state;
	private String notifiedMessageId;

	/**
	 * The list screen's and the detail screen's callbacks in one interface; each event calls
	 * every method that names it.
	 */
	public interface SystemMessageListener extends ManagerListener {
		default void onMessagesLoaded(long requestId, List<Message> messages, int total) {
		}

		default void onMessageReceived(Message message) {
		}

		default void onMessageLoaded(Message message) {
		}

		default void onMessageUpdated(long requestId) {
		}

		default void onMessageDeleted(long requestId) {
		}

		default void onMessagesChanged() {
		}

		default void onDataChanged() {
		}

		default void onLoadFailed(long requestId, KYException error) {
		}

		default void onMessageLoadFailed(long requestId, KYException error) {
		}

		default void onError(KYException error) {
		}

		default void onUpdateFailed(long requestId, KYException error) {
		}

		default void onMessageUpdateFailed(long requestId, KYException error) {
		}

		default void onDeleteFailed(long requestId, KYException error) {
		}

		default void onMessageDeleteFailed(long requestId, KYException error) {
		}
	}

	public static synchronized SystemMessageManager getInstance() {
		if (instance == null) {
			instance = new SystemMessageManager();
		}
		return instance;
	}

	public int getState() {
		return state;
	}

	public String getNotifiedMessageId() {
		return notifiedMessageId;
	}

	/** The announced message is opened or no longer pending. */
	public void reset(Context context) {
		state = 0;
		notifiedMessageId = null;
	}

	public void addListener(SystemMessageListener listener) {
		super.addListener(listener);
	}

	/**
	 * The messages up to that page (PAGE_SIZE each): from the local store in the background, else
	 * that page from the server first.
	 */
	public long requestMessages(boolean background, int page) {
		UploadRequest request = background ? new StoredPage(page) : new ServerPage(page);
		RequestManager.getInstance().submitRequest(request);
		return request.getRequestId();
	}

	/**
	 * Marks the message read (the one update the screens make), in the local store (local) or on
	 * the server.
	 */
	public long updateMessage(final Message message, boolean local) {
		message.setRead(true);
		UploadRequest request = local ? new UploadRequest(RequestType.DB_UPDATE_MESSAGE) {
			@Override
			public boolean execute() {
				return store(message);
			}
		} : new UploadRequest(RequestType.UPDATE_MESSAGE) {
			@Override
			public boolean execute() {
				call("PATCH", ApiUrls.messageUrl + "/" + message.getId(), Collections.singletonMap("read", message.getRead()),
						bearerToken(), JsonNode.class);
				return response.exception == null;
			}
		};
		RequestManager.getInstance().submitRequest(request);
		return request.getRequestId();
	}

	public void moveToTop(String id) {
		synchronized (topIds) {
			topIds.remove(id);
			topIds.add(0, id);
		}
		for (ManagerListener listener : listeners) {
			((SystemMessageListener) listener).onMessagesChanged();
			((SystemMessageListener) listener).onDataChanged();
		}
	}

	/** Deletes the message on the server, then from the local store. */
	public static long deleteMessage(final String id, long resourceVersion) {
		UploadRequest request = new UploadRequest(RequestType.DELETE_MESSAGE) {
			@Override
			public boolean execute() {
				call("PATCH", ApiUrls.messageUrl, Collections.singletonMap("id", id), bearerToken(), JsonNode.class);
				if (response.exception == null) {
					helper().deleteBean(KIND, id);
				}
				return response.exception == null;
			}
		};
		RequestManager.getInstance().submitRequest(request);
		return request.getRequestId();
	}

	/** The message as the local store keeps it, for onMessageLoaded. */
	public static long loadMessage(final String id) {
		UploadRequest request = new UploadRequest(RequestType.DB_GET_MESSAGE) {
			@Override
			public boolean execute() {
				try {
					response.data = helper().readBean(KIND, id, false, Message.class);
				} catch (IOException e) {
					AppLog.logError(e);
				}
				return response.data != null;
			}
		};
		RequestManager.getInstance().submitRequest(request);
		return request.getRequestId();
	}

	@Override
	protected void registerRequestListeners() {
		for (RequestType type : new RequestType[] { RequestType.LIST_MESSAGES, RequestType.DB_LIST_MESSAGE,
				RequestType.DB_GET_MESSAGE, RequestType.UPDATE_MESSAGE, RequestType.DB_UPDATE_MESSAGE,
				RequestType.DELETE_MESSAGE }) {
			RequestManager.getInstance().registerListener(this, type);
		}
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		long id = result.getRequestId();
		if (result.requestType == RequestType.UPDATE_MESSAGE || result.requestType == RequestType.DELETE_MESSAGE) {
			// The unread count (the home tab's icon) follows.
			MessageStatsManager.getInstance().refresh();
		}
		for (ManagerListener each : listeners) {
			SystemMessageListener listener = (SystemMessageListener) each;
			switch (result.requestType) {
			case LIST_MESSAGES:
			case DB_LIST_MESSAGE:
				Page page = (Page) result.response.data;
				listener.onMessagesLoaded(id, page.messages(), page.total);
				break;
			case DB_GET_MESSAGE:
				listener.onMessageLoaded((Message) result.response.data);
				break;
			case UPDATE_MESSAGE:
			case DB_UPDATE_MESSAGE:
				listener.onMessageUpdated(id);
				break;
			case DELETE_MESSAGE:
				listener.onMessageDeleted(id);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestFailure(RequestResult result) {
		long id = result.getRequestId();
		KYException error = getRequestException(result);
		for (ManagerListener each : listeners) {
			SystemMessageListener listener = (SystemMessageListener) each;
			switch (result.requestType) {
			case LIST_MESSAGES:
			case DB_LIST_MESSAGE:
				listener.onLoadFailed(id, error);
				break;
			case DB_GET_MESSAGE:
				listener.onMessageLoadFailed(id, error);
				listener.onError(error);
				break;
			case UPDATE_MESSAGE:
			case DB_UPDATE_MESSAGE:
				listener.onUpdateFailed(id, error);
				listener.onMessageUpdateFailed(id, error);
				break;
			case DELETE_MESSAGE:
				listener.onDeleteFailed(id, error);
				listener.onMessageDeleteFailed(id, error);
				break;
			default:
				break;
			}
		}
	}

	private static DatabaseHelper helper() {
		return KYApplication.getInstance().getDatabaseHelper();
	}

	private static boolean store(Message message) {
		try {
			helper().writeBean(KIND, message.getId(), SessionManager.getCurrentUserId(), message);
			return true;
		} catch (JsonProcessingException e) {
			AppLog.logError(e);
			return false;
		}
	}

	/** The messages up to a page, ranked, and how many there are in all. */
	static final class Page extends ListBean {
		private static final long serialVersionUID = 1L;
		final int total;

		Page(List<Message> messages, int total) {
			super(messages);
			this.total = total;
		}

		@SuppressWarnings("unchecked")
		List<Message> messages() {
			return (List<Message>) getListBean();
		}
	}

	/** Reads the local store's messages up to the page. */
	private static class StoredPage extends UploadRequest {
		final int page;

		StoredPage(int page) {
			this(RequestType.DB_LIST_MESSAGE, page);
		}

		StoredPage(RequestType type, int page) {
			super(type);
			this.page = page;
		}

		@Override
		public boolean execute() {
			return read(-1);
		}

		/** The stored messages, newest first, ranked, up to the page; total -1 when unknown. */
		final boolean read(int total) {
			List<Message> messages;
			try {
				messages = helper().readBeans(KIND, SessionManager.getCurrentUserId(), Message.class);
			} catch (IOException e) {
				response.exception = new KYException(0, e.getMessage(), e);
				return false;
			}
			Collections.sort(messages, new Comparator<Message>() {
				@Override
				public int compare(Message a, Message b) {
					return b.getCreateTime().compareTo(a.getCreateTime());
				}
			});
			List<String> top;
			synchronized (getInstance().topIds) {
				top = new ArrayList<String>(getInstance().topIds);
			}
			int rank = 0;
			for (String id : top) {
				for (Message message : messages) {
					if (message.getId().equals(id)) {
						message.setRank(rank++);
					}
				}
			}
			for (Message message : messages) {
				if (!top.contains(message.getId()) && !Boolean.TRUE.equals(message.getRead())) {
					message.setRank(rank++);
				}
			}
			int end = Math.min(messages.size(), (page + 1) * StoragePaths.PAGE_SIZE);
			response.data = new Page(new ArrayList<Message>(messages.subList(0, end)), total < 0 ? messages.size() : total);
			return true;
		}
	}

	/** Fetches the page from the server into the local store (page 0 replaces what is kept). */
	private static final class ServerPage extends StoredPage {
		ServerPage(int page) {
			super(RequestType.LIST_MESSAGES, page);
		}

		@Override
		public boolean execute() {
			headers.put("Range", "entities=" + (page * StoragePaths.PAGE_SIZE + 1) + "-" + (page + 1) * StoragePaths.PAGE_SIZE);
			Message[] messages = call("GET", ApiUrls.messageUrl + "?ownerId=me&contentType=system&sort=-createTime", null,
					bearerToken(), Message[].class);
			if (response.exception != null) {
				return false;
			}
			if (page == 0) {
				try {
					for (Message kept : helper().readBeans(KIND, SessionManager.getCurrentUserId(), Message.class)) {
						helper().deleteBean(KIND, kept.getId());
					}
				} catch (IOException e) {
					AppLog.logError(e);
				}
			}
			for (Message message : messages == null ? new Message[0] : messages) {
				store(message);
			}
			return read(contentRange == null ? -1 : Integer.parseInt(contentRange.substring(contentRange.lastIndexOf('/') + 1)));
		}
	}
}
