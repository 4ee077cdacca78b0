package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.persistance.bean.Bean;

/**
 * What a finished UploadRequest hands back to the managers registered for its type: the bean it
 * read, or the error and the HTTP code.
 */
public final class RequestResult {
	public final RequestType requestType;
	public final Response response;
	private final long requestId;

	RequestResult(UploadRequest request) {
		requestType = request.requestType;
		response = request.response;
		requestId = request.getRequestId();
	}

	public long getRequestId() {
		return requestId;
	}

	/** Logs the error this result carries, if any. */
	public void checkError() {
		if (response.exception != null) {
			AppLog.error("Request " + requestType + " #" + requestId, String.valueOf(response.exception.getMessage()));
		}
	}

	public boolean isSuccess() {
		return response.exception == null;
	}

	public static final class Response {
		public Bean data;
		public KYException exception;
		public int code;
	}
}
