package unnamed;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;

import java.io.IOException;

/**
 * Reads the card details kept by GetKyPayDetailsRequest from the local store (null when none).
 */
public final class DBGetKyPayDetailsRequest extends BaseDBRequest {
	private final String id;

	public DBGetKyPayDetailsRequest(String id) {
		super(RequestType.DB_GET_KYPAY_DETAILS);
		this.id = id;
	}

	@Override
	public boolean execute() {
		try {
			response.data = KYApplication.getInstance().getDatabaseManager().getKyPayDetails(id);
			return true;
		} catch (IOException e) {
			AppLog.logError(e);
			return false;
		}
	}
}
