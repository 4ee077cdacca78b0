package unnamed;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.framework.network.http.HttpRequestErrorCode;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One request of the other version. RequestManager runs execute() off the main thread; it fills
 * response (the bean read, or the exception and the HTTP code) and returns whether it succeeded.
 * Requests to the backend use call(), which sends the session's Bearer token and reads the
 * backend's {"errors":[{"code","message"}]} answers.
 */
public abstract class UploadRequest {
	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	protected final RequestType requestType;
	protected final RequestResult.Response response = new RequestResult.Response();
	private final long requestId = NEXT_ID.getAndIncrement();
	/** Headers sent with call() (e.g. a message page's Range), and the answer's Content-Range. */
	protected final Map<String, String> headers = new HashMap<String, String>();
	protected String contentRange;
	protected ManagerListener listener;

	protected UploadRequest(RequestType requestType) {
		this.requestType = requestType;
	}

	public final long getRequestId() {
		return requestId;
	}

	/** Who follows this request, where a screen hands one to its manager; none unless set. */
	public final ManagerListener getListener() {
		return listener;
	}

	public final RequestType getRequestType() {
		return requestType;
	}

	public abstract boolean execute();

	/** The session's token, as the main version keeps it. */
	protected static String bearerToken() {
		return "Bearer " + KYApplication.getInstance().getPreferences().getString("token", "");
	}

	/**
	 * Sends one HTTP request with a JSON body (or none) and reads the answer into type. On an
	 * error status, or when the server can't be reached, response gets the KYException and the
	 * code, and the result is null.
	 */
	protected final <T> T call(String method, String url, Object body, String authorization, Class<T> type) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// HttpURLConnection can't send PATCH: it goes as a POST carrying X-Method, as the backend reads it.
			connection.setRequestMethod("PATCH".equals(method) ? "POST" : method);
			if ("PATCH".equals(method)) {
				headers.put("X-Method", method);
			}
			connection.setRequestProperty("Accept", "application/json");
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (authorization != null) {
				connection.setRequestProperty("Authorization", authorization);
			}
			if (body != null) {
				byte[] bytes = JsonMapper.mapper().writeValueAsBytes(body);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			response.code = connection.getResponseCode();
			contentRange = connection.getHeaderField("Content-Range");
			boolean ok = response.code >= 200 && response.code < 300;
			String text = read(ok ? connection.getInputStream() : connection.getErrorStream());
			connection.disconnect();
			if (!ok) {
				response.exception = serverError(text);
				return null;
			}
			return text.isEmpty() ? null : JsonMapper.mapper().readValue(text, type);
		} catch (IOException e) {
			response.exception = new KYException(response.code, e.getMessage(), e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The backend's first error: its message for the user where the error code has one (e.g.
	 * ERR_WRONG_PASSWORD), else the message the server sent.
	 */
	private KYException serverError(String text) {
		String message = null;
		try {
			JsonNode error = JsonMapper.mapper().readTree(text).path("errors").path(0);
			HttpRequestErrorCode code = HttpRequestErrorCode.getErrorCodeByString(error.path("code").asText());
			message = code != null && code.isVisibleToUser()
					? KYApplication.getAppContext().getString(code.getStringMessageResourceId())
					: error.path("message").asText(null);
		} catch (IOException e) {
			AppLog.error("Unreadable error body: " + text);
		}
		return new KYException(response.code, message);
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
