package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.Account;
import com.norrilor.kypay.persistance.bean.SettleMent;
import com.norrilor.kypay.request.ApiUrls;

/**
 * Settles an amount of the signed-in user's account (POST {"amount"} to the account's settlement
 * path); the answer is the account with its new balance.
 */
public final class SettleRequest extends UploadRequest {
	private final SettleMent settlement;

	public SettleRequest(SettleMent settlement) {
		super(RequestType.SETTLE_ACCOUNT);
		this.settlement = settlement;
	}

	@Override
	public boolean execute() {
		response.data = call("POST", ApiUrls.getBaseUrl() + "/account/me/settlement", settlement, bearerToken(), Account.class);
		return response.data != null;
	}
}
