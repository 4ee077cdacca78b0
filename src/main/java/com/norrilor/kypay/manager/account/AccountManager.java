/*
 * Caches the current user's account and card details in one shared instance, loads them from the
 * server when the network is up and from the local database otherwise, and tells registered
 * listeners about updates. Callers read through getAccount and getKyPayDetails, which return
 * copies of the cache and also start fresh requests; requestAccount and requestKyPayDetails hold
 * sends back by timestamp. Requests go out through RequestManager, and results come back into
 * onRequestSuccess and onRequestFailure, which pass them to each matching callback, including this
 * manager, since the constructor registers it. The onAccount and onKyPayDetails handlers then
 * update the cache, clear the in-flight markers and notify AccountListener and
 * KyPayDetailsListener objects. Three monitors split the state: accountLock for cached data,
 * timestamps and the details request id, statusLock for the account request status, and the
 * instance itself for the listener lists and the details in-flight flag.
 */
package com.norrilor.kypay.manager.account;

import android.os.Handler;
import android.util.Log;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.db.request.DBGetAccountRequest;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.persistance.bean.Account;
import com.norrilor.kypay.persistance.bean.Bean;
import com.norrilor.kypay.persistance.bean.KyPayDetails;
import com.norrilor.kypay.persistance.bean.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountCallback;
import unnamed.BaseManager;
import unnamed.DBGetKyPayDetailsRequest;
import unnamed.GetAccountRequest;
import unnamed.GetKyPayDetailsRequest;
import unnamed.KyPayDetailsCallback;
import unnamed.ManagerListener;
import unnamed.MyKyPayCardCallback;
import unnamed.NetworkManager;
import unnamed.QrTransactionManager;
import unnamed.RequestManager;
import unnamed.RequestResult;
import unnamed.UploadRequest;
import unnamed.AppLog;

public class AccountManager extends BaseManager implements
        NetworkManager.NetworkListener, AccountCallback,
        KyPayDetailsCallback {
	/**
	 * Lets only one account request be in flight: sendGetAccountRequest moves IDLE to
	 * SENDING_ACCOUNT_ME_REQUEST, and onAccountSuccess, onAccountFailure or reset move it back.
	 */
	enum AccountManagerStatus {
        IDLE, SENDING_ACCOUNT_ME_REQUEST,
    }

    private static final String TAG = AccountManager.class.getCanonicalName();
    private static final boolean DEBUG = false;
    /**
     * Guarded by synchronized (this) when listeners are added or removed.
     */
    private List<AccountListener> accountListeners;
    private List<KyPayDetailsListener> kyPayDetailsListeners;
    private static AccountManager instance;
    private Account account;
    private KyPayDetails kyPayDetails;

    private AccountManagerStatus status;
    private volatile boolean sendingKyPayDetails = false;
    /**
     * Id of the card-details request whose answer onKyPayDetailsSuccess will accept; -1 until a
     * request is stored.
     */
    private long kyPayDetailsRequestId = -1;

    private Object accountLock = new Object();
    private Object statusLock = new Object();

    /**
     * Send times in milliseconds, written just before a request goes out; -1 means no send yet, so
     * the next throttle check passes.
     */
    private long latestKyPayDetailsUpdateTimeStamp = -1;
    private long latestAccountUpdateTimeStamp = -1;

    /**
     * Holds 1000*60*60*3 = 10,800,000 ms, three hours, the shortest gap between card-details
     * sends.
     */
    private final long TWO_AND_HALF_HOURS_MILLISECONDS = 1000 * 60 * 60 * 3;
    /**
     * 9,000 ms, the shortest gap between account sends.
     */
    private final static long MIN_REQUEST_ACCOUNT_GAP_TIME_THRESHOLD_MILLISECONDS = 1000 * 9;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so
     * delayed retries from getAccount run on that thread.
     */
    private Handler handler = new Handler();
    boolean pendingReset = false;

    private User user = null;

    /**
     * Assigns the static instance itself, so getInstance returns this object from then on.
     */
    private AccountManager() {
        instance = this;
        accountListeners = new ArrayList<AccountListener>();
        kyPayDetailsListeners = new ArrayList<KyPayDetailsListener>();

        synchronized (accountLock) {
            status = AccountManagerStatus.IDLE;
        }

        // Casts pick the right addListener overload, so onRequestSuccess and onRequestFailure
        // reach this manager's own callback methods.
        addListener((AccountCallback) this);
        addListener((KyPayDetailsCallback) this);

        NetworkManager.getInstance().addListener(this);
    }

    public static AccountManager getInstance() {
        return instance == null ? new AccountManager() : instance;
    }

    /**
     * Subscribes to the three server request types and their database twins, so RequestManager
     * hands their results to onRequestSuccess and onRequestFailure.
     */
    @Override
    protected final void registerRequestListeners() {
        RequestManager.getInstance().registerListener(this,
                RequestType.GET_ACCOUNT);
        RequestManager.getInstance().registerListener(this,
                RequestType.DB_GET_ACCOUNT);

        RequestManager.getInstance().registerListener(this,
                RequestType.GET_KYPAY_DETAILS);
        RequestManager.getInstance().registerListener(this,
                RequestType.DB_GET_KYPAY_DETAILS);

        RequestManager.getInstance().registerListener(this,
                RequestType.GET_MY_KYPAY_CARD);
        RequestManager.getInstance().registerListener(this,
                RequestType.DB_GET_MY_KYPAY_CARD);
    }

	@Override
	protected final void onRequestSuccess(RequestResult requestResult) {
		Bean data;
        // Nothing to notify without listeners, so the result is dropped and the card number is not
        // pushed to QrTransactionManager either.
        if (listeners.size() == 0) {
            return;
        }

        List<ManagerListener> listeners = this.listeners;

        // Server and database variants of each request share one branch, so listeners cannot tell
        // where the data came from.
        switch (requestResult.requestType) {
        case GET_ACCOUNT:
        case DB_GET_ACCOUNT:
            for (ManagerListener listener : listeners) {
                if (listener instanceof AccountCallback) {
                    requestResult.getRequestId();
                    ((AccountCallback) listener).onAccountSuccess(
                            (Account) requestResult.response.data);
                }
            }
            break;
        case GET_MY_KYPAY_CARD:
        case DB_GET_MY_KYPAY_CARD:
            for (ManagerListener listener : listeners) {
                if (listener instanceof MyKyPayCardCallback) {
                    requestResult.getRequestId();
                    data = requestResult.response.data;
                }
            }
            break;
        // After listeners see the details, QrTransactionManager is refreshed and, when the
        // response carries details, given their card number.
        case GET_KYPAY_DETAILS:
        case DB_GET_KYPAY_DETAILS:
        	data = (KyPayDetails) requestResult.response.data;
        	for (ManagerListener listener : listeners) {
                if (listener instanceof KyPayDetailsCallback) {
                    ((KyPayDetailsCallback) listener).onKyPayDetailsSuccess(
                            requestResult.getRequestId(), (KyPayDetails) data);
                }
            }
        	QrTransactionManager.refresh();
        	if (data != null) {
        		QrTransactionManager.setCardNumber(((KyPayDetails)data).getCardNumber());
        	}
        	break;
        default:
            break;
        }
	}

	/**
	 * Passes failures on the same way as successes, turning each result into a KYException with
	 * getRequestException.
	 */
	@Override
	protected final void onRequestFailure(RequestResult requestResult) {
		if (listeners.size() == 0) {
            return;
        }

		List<ManagerListener> listeners = this.listeners;

        switch (requestResult.requestType) {
        case GET_ACCOUNT:
        case DB_GET_ACCOUNT:
        	for (ManagerListener listener : listeners) {
                if (listener instanceof AccountCallback) {
                   requestResult.getRequestId();
                   ((AccountCallback)listener).onAccountFailure(
                		   (getRequestException(requestResult)));
                }
            }
            break;
        case GET_MY_KYPAY_CARD:
        case DB_GET_MY_KYPAY_CARD:
        	for (ManagerListener listener : listeners) {
                if (listener instanceof MyKyPayCardCallback) {
                    requestResult.getRequestId();
                    getRequestException(requestResult);
                }
            }
            break;
        case GET_KYPAY_DETAILS:
        case DB_GET_KYPAY_DETAILS:
        	for (ManagerListener listener : listeners) {
                if (listener instanceof KyPayDetailsCallback) {
                    requestResult.getRequestId();
                    ((KyPayDetailsCallback) listener).onKyPayDetailsFailure(
                            (getRequestException(requestResult)));
                }
            }
            break;
        default:
            break;
        }
	}

	/**
	 * Returns true only when the listener was not there before, so a listener is never stored
	 * twice.
	 */
	public final boolean addAccountListener(AccountListener listener) {
        synchronized (this) {
            if (null != accountListeners
                    && !accountListeners.contains(listener)) {
                accountListeners.add(listener);
                return true;
            } else {
                return false;
            }
        }

    }

	public final boolean removeAccountListener(AccountListener listener) {
        synchronized (this) {
            if (null != accountListeners && accountListeners.contains(listener)) {
                accountListeners.remove(listener);
                return true;
            } else {
                return false;
            }
        }

    }

	public final boolean addKyPayDetailsListener(
            KyPayDetailsListener listener) {
        synchronized (this) {
            if (null != kyPayDetailsListeners
                    && !kyPayDetailsListeners.contains(listener)) {
                kyPayDetailsListeners.add(listener);
                return true;
            } else {
                return false;
            }
        }

    }

	public final boolean removeKyPayDetailsListener(
            KyPayDetailsListener listener) {
        synchronized (this) {
            if (null != kyPayDetailsListeners
                    && kyPayDetailsListeners.contains(listener)) {
                kyPayDetailsListeners.remove(listener);
                return true;
            } else {
                return false;
            }
        }

    }
	/**
	 * Returns the new request id, or -1 when the last send was no more than 9,000 ms ago or an
	 * account request is still in flight.
	 */
	public final long requestAccount(){
		long currentTime = System.currentTimeMillis();
		synchronized (accountLock) {
			// With the stamp at -1 the difference is the current time plus one, far over 9,000, so
			// the first call always goes through.
			if(currentTime - latestAccountUpdateTimeStamp <= MIN_REQUEST_ACCOUNT_GAP_TIME_THRESHOLD_MILLISECONDS){
				long requestId = -1;
				AppLog.w(TAG, "Can`t send out my account request, within threshold");
				return requestId;
			}
		}
		return sendGetAccountRequest();
	}
	
	/**
	 * Returns -1 when the last card-details send was no more than three hours ago; otherwise
	 * stores and returns the id from sendGetKyPayDetailsRequest.
	 */
	public final long requestKyPayDetails(){
		AppLog.i(TAG, "send my kypay details request");
        long currentTimeStamp = System.currentTimeMillis();
        synchronized (accountLock) {
            if (currentTimeStamp - latestKyPayDetailsUpdateTimeStamp <= TWO_AND_HALF_HOURS_MILLISECONDS) {
                long mRequestIdForKyPayDetails = -1;
                AppLog.w(TAG, "Can`t send out my kypay details request, within threshold"
                        + ", mCurrentTimeStamp - mLatestKyPayDetailsUpdateTimeStamp = "
                        + (currentTimeStamp - latestKyPayDetailsUpdateTimeStamp)
                        + "; mLatestKyPayDetailsUpdateTimeStamp = "
                        + latestKyPayDetailsUpdateTimeStamp);
                return mRequestIdForKyPayDetails;
            }
            // Stores whatever id comes back, including -1, so onKyPayDetailsSuccess accepts only
            // the answer carrying that id.
            kyPayDetailsRequestId = sendGetKyPayDetailsRequest();
        }
        return kyPayDetailsRequestId;
	}
	
	/**
	 * Passes the stored request id so details got elsewhere pass the id check in
	 * onKyPayDetailsSuccess and follow the same cache and notify path.
	 */
	public final void handleKyPayDetails(KyPayDetails detailsData) {
			onKyPayDetailsSuccess(kyPayDetailsRequestId, detailsData);
	}

	/**
	 * Returns a field-by-field copy of the cached account, or an empty Account when none is
	 * cached; fresh data arrives later through AccountListener.onAccountUpdated.
	 */
	public final Account getAccount(){
		Account tempAccount = new Account();

		synchronized (accountLock) {
			if (account != null) {
				tempAccount.setAccountNumber(account.getAccountNumber());
				tempAccount.setAvailableFunds(account.getAvailableFunds());
				tempAccount.setCreditLine(account.getCreditLine());
				tempAccount.setDayLimit(account.getDayLimit());
				tempAccount.setId(account.getId());
				tempAccount.setLockedFunds(account.getLockedFunds());
				tempAccount.setStatus(account.getStatus());
				tempAccount.setUserId(account.getUserId());
				tempAccount.setWeekLimit(account.getWeekLimit());
			}
		}
		
		// The user is looked up once and kept until reset; any exception from UserManager is
		// dropped and the lookup is tried again on the next call.
		if(user == null){
			try {
				User tempUser = (User)UserManager.getInstance().getCurrentUserInfo().user;
				user = tempUser;
			} catch (Exception e) {
			}
		}

		// Asks the database for this user's account on every call, apart from the throttled server
		// request below.
		if(user != null){
			requestAccountByUserId(user.getId());
		}

		// Chooses how to refresh: no send yet means now; a send within 9,000 ms means a retry in
		// 15,000 ms, after the window has passed; otherwise now.
		if (latestAccountUpdateTimeStamp < 0) {
			requestAccount();
		} else if (System.currentTimeMillis()
				- latestAccountUpdateTimeStamp <= MIN_REQUEST_ACCOUNT_GAP_TIME_THRESHOLD_MILLISECONDS) {
			// too soon after the last request, retry once the threshold has passed
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					requestAccount();
				    pendingReset = false;
				}
			}, 15000L);
		} else {
			requestAccount();
		}
		// Holds the values copied before any of the requests above could answer.
		return tempAccount;
	}

	/**
	 * With no cached details, the stored "me" details are read from the persistence layer; if that
	 * throws, the error is logged and an empty KyPayDetails is returned.
	 */
	public final KyPayDetails getKyPayDetails(){
		KyPayDetails tempDetailsData = new KyPayDetails();

        synchronized (accountLock) {
            if (kyPayDetails == null) {
                try {
                	tempDetailsData = KYApplication.getApplication()
                	        .getPersistenceManager().getKyPayDetails("me");
                } catch (Exception e) {
                    AppLog.e(Log.getStackTraceString(e));
                }
            } else {
            	tempDetailsData.setCardId(kyPayDetails.getCardId());
            	tempDetailsData.setCardNumber(kyPayDetails.getCardNumber());
            	tempDetailsData.setCardCsc(kyPayDetails.getCardCsc());
            	tempDetailsData.setBillingDate(kyPayDetails.getBillingDate());
            	tempDetailsData.setRepaymentDate(kyPayDetails.getRepaymentDate());
            	tempDetailsData.setSettlementDate(kyPayDetails.getSettlementDate());
            }
        }
        
        if(user == null){
			try {
				User tempUser = (User)UserManager.getInstance().getCurrentUserInfo().user;
				user = tempUser;
			} catch (Exception e) {
			}
		}

		if(user != null){
			requestAccountByUserId(user.getId());
		}

        // Subject to the three-hour throttle, so most calls only return the copy.
        requestKyPayDetails();
        
		return tempDetailsData;
	}
	
	/**
	 * Stamps the send time before the status check, so a call turned away because a request is in
	 * flight still restarts the 9,000 ms window.
	 */
	private long sendGetAccountRequest() {
        synchronized (accountLock) {
        	latestAccountUpdateTimeStamp = System.currentTimeMillis();
        }
        synchronized (statusLock) {
            if (status != AccountManagerStatus.IDLE) {
                AppLog.w(TAG,
                        "AccountManager->sumbitGetAccountRequest: illegal status: "
                                + status);
                return -1;
            }
            status = AccountManagerStatus.SENDING_ACCOUNT_ME_REQUEST;
            AppLog.i(TAG, "AccountManager->submitGetAccountRequest:STATUS["
                    + AccountManagerStatus.IDLE + "]->STATUS["
                    + AccountManagerStatus.SENDING_ACCOUNT_ME_REQUEST + "]");
        }
        
        UploadRequest uploadRequest = null;
        // Picks the server request when the network is up and the local database request when it
        // is not; either way the result comes back through onRequestSuccess.
        if (ConnectivityManager.refreshNetworkState()) {
        	uploadRequest = new GetAccountRequest("me");
        } else {
        	uploadRequest = new DBGetAccountRequest("me",
        			DBGetAccountRequest.DBGetAccountRequestType.GET_BY_USER_ID);
        }
        RequestManager.getInstance().submitRequest(uploadRequest);
        return uploadRequest.getRequestId();
    }
	
	/**
	 * The sendingKyPayDetails flag plays the role the status plays for accounts: a second send
	 * while one is pending returns -1 and submits nothing.
	 */
	private long sendGetKyPayDetailsRequest() {
        synchronized (accountLock) {
        	latestKyPayDetailsUpdateTimeStamp = System.currentTimeMillis();
        }
        synchronized (this) {
            if (sendingKyPayDetails) {
                AppLog.w(TAG, "Is sending get my kypay details request");
                return -1;
            } else {
                sendingKyPayDetails = true;
                AppLog.i(TAG, "Sending get my kypay details request");
            }
        }
        UploadRequest uploadRequest = null;
        if (ConnectivityManager.refreshNetworkState()) {
        	uploadRequest = new GetKyPayDetailsRequest("me");
        } else {
        	uploadRequest = new DBGetKyPayDetailsRequest("me");
        }
        
        RequestManager.getInstance().submitRequest(uploadRequest);
        return uploadRequest.getRequestId();
    }

    /**
     * Always reads from the database, whatever the network state, and its id is not kept, so its
     * answer passes through onAccountSuccess like any other.
     */
    private static long requestAccountByUserId(String uid) {
        DBGetAccountRequest request = new DBGetAccountRequest(uid,
                DBGetAccountRequest.DBGetAccountRequestType.GET_BY_USER_ID);
        RequestManager.getInstance().submitRequest(request);
        return request.getRequestId();
    }

	@Override
	public final void onKyPayDetailsSuccess(long requestId, KyPayDetails detailsData) {
        synchronized (accountLock) {
            // Answers with other ids, such as replies to older requests, are ignored and do not
            // clear the in-flight flag.
            if (kyPayDetailsRequestId == requestId) {
                AppLog.trace();
                // A null answer keeps the previous cache, and listeners are handed that previous
                // value, which is null if none was ever cached.
                if (detailsData != null) {
                    kyPayDetails = detailsData;
                    String message = "AccountManager updated kypay details cache, cardNumber = "
                            + kyPayDetails.getCardNumber();
                    AppLog.trace();
                } else {
                    AppLog.e(TAG, "NULL ! NULL !");
                }
                sendingKyPayDetails = false;

                List<KyPayDetailsListener> detailsListeners;
                // Listeners are copied under the list's lock, so a callback can add or remove
                // listeners without disturbing the loop.
                synchronized (this) {
                    detailsListeners = new ArrayList<KyPayDetailsListener>(kyPayDetailsListeners);
                }
                for (KyPayDetailsListener listener : detailsListeners) {
                    listener.onKyPayDetailsUpdated(kyPayDetails);
                }
            }
        }

    }

	/**
	 * Unlike success, this does not check the request id: any failure clears the in-flight flag
	 * and the send stamp.
	 */
	@Override
	public final void onKyPayDetailsFailure(KYException error) {
        AppLog.w(TAG, "AccountManager receive onGetKypayDetailsFailed, error code [ "
                + error.getErrorCode() + " ]");
        synchronized (this) {
            sendingKyPayDetails = false;
        }
        // clear the throttle so the next request can go out
        latestKyPayDetailsUpdateTimeStamp = -1;
        // Resetting the stamp to -1 lets the next requestKyPayDetails call send at once instead of
        // waiting three hours.
        List<KyPayDetailsListener> detailsListeners;
        synchronized (this) {
            detailsListeners = new ArrayList<KyPayDetailsListener>(kyPayDetailsListeners);
        }
        for (KyPayDetailsListener listener : detailsListeners) {
            listener.onKyPayDetailsFailed();
        }
    }

	/**
	 * Returns the status to IDLE so the next account send passes its status check, then caches the
	 * data unless it is null.
	 */
	@Override
	public final void onAccountSuccess(Account accountData) {
        AppLog.trace();

        synchronized (statusLock) {
            if (status == AccountManagerStatus.SENDING_ACCOUNT_ME_REQUEST) {
                status = AccountManagerStatus.IDLE;
                String message = "AccountManager->onGetAccountSuccess change status code ["
                        + status + "]";
                AppLog.trace();
            } else {
                AppLog.w(TAG,
                        "AccountManager->onGetAccountSuccess:illegal status ["
                                + status + "]");
            }
        }

        synchronized (accountLock) {
            if (accountData != null) {
                account = accountData;
            }
            AppLog.trace();
        }

        // Listeners get the cached account, which is the previous one when this answer carried
        // null.
        for (AccountListener listener : accountListeners) {
            listener.onAccountUpdated(account);
        }
    }
    
	/**
	 * Only the status goes back to IDLE; the send stamp is kept, so the 9,000 ms gap still applies
	 * to the next request.
	 */
	@Override
	public final void onAccountFailure(KYException error) {
        String message = "AccountManager receive onGetAccountFailed, error code [ "
                + error.getErrorCode() + " ]";
        AppLog.trace();
        synchronized (statusLock) {
            status = AccountManagerStatus.IDLE;
        }
    }

	/**
	 * Clears cached data, the user and both stamps so the next reads fetch again, while registered
	 * listeners stay in place.
	 */
	@Override
	public final void reset() {
        AppLog.w(TAG, "Account Manager:Resetting");
        sendingKyPayDetails = false;
        AppLog.w(TAG, "Account Manager:Resetting->mIsAPIGroupAction:false");
        status = AccountManagerStatus.IDLE;
        AppLog.w(TAG, "Account Manager:Resetting->mCurrentAccountManagerStatus:IDLE");
        kyPayDetails = null;
        account = null;
        user = null;
        latestAccountUpdateTimeStamp = -1;
        latestKyPayDetailsUpdateTimeStamp = -1;
        AppLog.w(TAG, "Account Manager:Reset Done");
	}
    /**
     * Told after each successful account answer, with the cached account.
     */
    public interface AccountListener {
        public void onAccountUpdated(Account data);
    }

    /**
     * Told on each accepted card-details answer and on each card-details failure.
     */
    public interface KyPayDetailsListener {
        public void onKyPayDetailsUpdated(KyPayDetails data);

        /** The details could not be had (a screen that needs them says so). */
        default void onKyPayDetailsFailed() {
        }
    }
}
