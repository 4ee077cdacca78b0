package unnamed;

import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.persistance.bean.Account;

/** Hears the account requests (GET_ACCOUNT, DB_GET_ACCOUNT) of AccountManager. */
public interface AccountCallback extends ManagerListener {
	void onAccountSuccess(Account account);

	void onAccountFailure(KYException error);
}
