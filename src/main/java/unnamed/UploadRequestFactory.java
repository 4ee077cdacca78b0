package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.Bean;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the upload requests of the other version.
 */
public final class UploadRequestFactory {
	private UploadRequestFactory() {
	}

	/**
	 * Sends a bean's meta data (e.g. the profile's avatar list) to the backend's file meta path,
	 * with the resource version it belongs to.
	 */
	public static UploadRequest create(final Bean metaData, final long resourceVersion) {
		return new UploadRequest(RequestType.CREATE_META_DATA) {
			@Override
			public boolean execute() {
				Map<String, Object> body = new LinkedHashMap<String, Object>();
				body.put("data", metaData);
				body.put("version", resourceVersion);
				return call("POST", ApiUrls.fileMetaUrl, body, bearerToken(), JsonNode.class) != null
						|| response.exception == null;
			}
		};
	}
}
