package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;

/**
 * A request that reads the local database (the DB_ request types) instead of the server.
 */
public abstract class BaseDBRequest extends UploadRequest {

	protected BaseDBRequest(RequestType requestType) {
		super(requestType);
	}
}
