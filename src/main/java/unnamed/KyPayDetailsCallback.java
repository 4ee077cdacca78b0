package unnamed;

import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.persistance.bean.KyPayDetails;

/** Hears the card-details requests (GET_KYPAY_DETAILS, DB_GET_KYPAY_DETAILS) of AccountManager. */
public interface KyPayDetailsCallback extends ManagerListener {
	void onKyPayDetailsSuccess(long requestId, KyPayDetails details);

	void onKyPayDetailsFailure(KYException error);
}
