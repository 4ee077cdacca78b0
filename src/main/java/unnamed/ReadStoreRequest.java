package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.Store;
import com.norrilor.kypay.request.ApiUrls;

/**
 * The other version's read of one store's details (GET_STORE_DETAILS) on the main version's store
 * path (ApiUrls.storeUrl/{id}). LBSProxy runs it and hands the store to the callback.
 */
public final class ReadStoreRequest extends UploadRequest {
	public interface Callback {
		void onResult(boolean success, Store store);
	}

	public final Callback callback;
	private final String storeId;

	public ReadStoreRequest(Callback callback, String storeId) {
		super(RequestType.GET_STORE_DETAILS);
		this.callback = callback;
		this.storeId = storeId;
	}

	@Override
	public boolean execute() {
		response.data = call("GET", ApiUrls.storeUrl + "/" + storeId, null, bearerToken(), Store.class);
		return response.data != null;
	}
}
