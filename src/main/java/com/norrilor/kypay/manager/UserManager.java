/*
 * Keeps the logged-in user and profile in one process-wide object, loading them from the local
 * database by ids kept encoded in preferences, and refreshes the user from server GET_USER
 * responses. One status field, guarded by lock, keeps work from overlapping. requestCurrentUser
 * moves it from IDLE to SENDING_GET_USER_REQUEST, and the request callbacks move it back. The
 * three profile-edit methods move it from IDLE to UPDATING_DB, and finishDbUpdate restores IDLE.
 * Listeners added through the base class hear about user load outcomes. Auth status, account
 * lookup and avatar uploads are sent to the request manager without touching this state.
 */
package com.norrilor.kypay.manager;

import android.text.TextUtils;
import android.util.Log;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.framework.network.http.RequestResponseCode;
import com.norrilor.kypay.persistance.bean.Bean;
import com.norrilor.kypay.persistance.bean.ProfileAvatar;
import com.norrilor.kypay.persistance.bean.User;
import com.norrilor.kypay.persistance.bean.UserProfile;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.UploadRequest;
import unnamed.DatabaseManager;
import unnamed.UploadRequestFactory;
import unnamed.RequestManager;
import unnamed.RequestResult;
import unnamed.AccountLookupRequest;
import unnamed.AuthStatusRequest;
import unnamed.GetUserRequest;
import unnamed.LoginManager;
import unnamed.BaseManager;
import unnamed.ManagerListener;
import unnamed.AppLog;
import unnamed.CscValidator;

public class UserManager extends BaseManager {
	private static final String TAG = UserManager.class.getCanonicalName();
	private static final boolean DEBUG = false;
	/**
	 * Created on first getInstance call; the constructor also assigns it, so later calls return
	 * the same object.
	 */
	private static UserManager instance = null;
	
	/**
	 * Guarded by lock; any value other than IDLE makes requestCurrentUser and the profile-edit
	 * methods return without doing anything.
	 */
	private UserManagerStatus status;
	private boolean refreshing;
	
	/**
	 * Set by a GET_USER success (null when the data is not a User) or by a database reload in
	 * getCurrentUserInfo; cleared by reset.
	 */
	private User currentUser;
	private UserProfile currentProfile;
	
	/**
	 * Monitor for status, refreshing and both cached beans; the constructor alone uses this for
	 * the beans.
	 */
	private Object lock;
	
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}
	
	private UserManager() {
		instance = this;
		lock = new Object();
		synchronized (this) {
			currentUser = null;
			currentProfile = null;
		}
		
		synchronized (lock) {
			status = UserManagerStatus.IDLE;
			refreshing = false;
		}
	}

	/**
	 * getCurrentUserInfo sets valid to false and never changes it; callers get the result through
	 * user.
	 */
	public final class UserInfo {
		public User user;
		public boolean valid;
	}
	
	/**
	 * Throws IllegalStateException when not logged in. It returns null when there is no stored
	 * login id, the database read fails, or an incomplete cached user cannot be reloaded. For
	 * example, a cached user with an email but an empty phone is replaced by the database copy for
	 * the stored login id.
	 */
	public final UserInfo getCurrentUserInfo() throws IllegalStateException {
		UserInfo userInfo = null;
		LoginManager.getInstance();
		if (LoginManager.isLoggedIn()) {
			userInfo = new UserInfo();
			synchronized (lock) {
				userInfo.valid = false;
				if (currentUser != null) {
					// Reload the cached user from the database when its contact details are incomplete
					if (TextUtils.isEmpty(currentUser.getPrimaryEmail()) || TextUtils.isEmpty(currentUser.getPrimaryPhone())) {
						// The login id is written encoded by onRequestSuccess, so it must be
						// decoded before the database lookup.
						String id = CscValidator.decode(KYApplication.getInstance().getPreferences().getString("pref_login_id", CscValidator.encode("")));
						AppLog.trace();

						User user = null;
						try {
							user = KYApplication.getInstance().getDatabaseManager().getUser(id);
							userInfo.user = user;
						} catch (Exception e) {
							AppLog.error(Log.getStackTraceString(e));
							return null;
						}

						// Returning here leaves the incomplete cached user in place, so the next
						// call tries the reload again.
						if (user == null) {
							AppLog.trace();
							return null;
						}
						// Caching the reloaded copy lets later calls skip the database when it has
						// both contact fields.
						currentUser = user;
					}
					userInfo.user = currentUser;
					AppLog.trace();
				} else {
					// With no cached user, the database copy is returned but not cached, so every
					// call reads the database until a GET_USER success fills currentUser.
					String id = CscValidator.decode(KYApplication.getInstance().getPreferences().getString("pref_login_id", CscValidator.encode("")));
					AppLog.debug(TAG, "Current User ID = " + id);

					User user = null;

					if (!TextUtils.isEmpty(id)) {
						try {
							user = KYApplication.getInstance().getDatabaseManager().getUser(id);
							userInfo.user = user;
						} catch (Exception e) {
							
							AppLog.error(Log.getStackTraceString(e));
							// A lookup that returns null without throwing still yields a UserInfo
							// whose user is null.
							userInfo = null;
						}
					} else {
						userInfo = null;
					}
				}
			}
		} else {
			throw new IllegalStateException("User haven`t login!");
		}
		return userInfo;
	}
	
	/**
	 * Returns the cached profile, else reads it from the database by the encoded pref_profile_id.
	 * A database copy is not cached, and read errors give null.
	 */
	public final UserProfile getUserProfile() throws IllegalStateException {
		UserProfile profile = null;
		synchronized (lock) {
			if (currentProfile != null) {
				profile = currentProfile;
			} else {
				String id = CscValidator.decode(KYApplication.getInstance().getPreferences().getString("pref_profile_id", CscValidator.encode("")));

				if (!TextUtils.isEmpty(id)) {
					try {
						profile = KYApplication.getInstance().getDatabaseManager().getUserProfile(id);
					} catch (Exception e) {
						AppLog.error(Log.getStackTraceString(e));
						profile = null;
					}
				} else {
					profile = null;
				}
			}
		}
		
		return profile;
	}
	
	/**
	 * Needs a non-null currentUser. A failed database write is only logged, and the new phone
	 * stays on the cached object.
	 */
	public final void updateCurrentUser(String phoneNumber) {
		synchronized (lock) {
			currentUser.setPrimaryPhone(phoneNumber);
			DatabaseManager dbManager = KYApplication.getInstance().getDatabaseManager();
			try {
				dbManager.updateUser(currentUser);
			} catch (JsonProcessingException e) {
				AppLog.error(TAG, Log.getStackTraceString(e));
			}
		}
	}
	
	/**
	 * onUserLoaded reports success only when the GET_USER data is a User; onUserFailed carries the
	 * failure's exception.
	 */
	public static interface UserListener extends ManagerListener {
		void onUserFailed(KYException e);
		void onUserLoaded(boolean success, String error);
	}
	
	/**
	 * Has no callbacks of its own; being an instance of it decides which listeners the profile
	 * branches handle.
	 */
	public static interface ProfileListener extends ManagerListener {
	}

	public final void addUserListener(UserListener listener) {
		addListener(listener);
	}

	public final void removeUserListener(UserListener listener) {
		removeListener(listener);
	}

	public final void addProfileListener(ProfileListener listener) {
		addListener(listener);
	}

	public final void removeProfileListener(ProfileListener listener) {
		removeListener(listener);
	}
	
	@Override
	protected final void registerRequestListeners() {
		RequestManager manager = RequestManager.getInstance();
		manager.registerListener(this, RequestType.GET_USER);
		manager.registerListener(this, RequestType.GET_USER_PROFLE);
	}

	@Override
	protected final KYException createRequestException(int exceptionCode, RequestType requestType) {
		if (exceptionCode == RequestResponseCode.HTTP_RESPONSE_NOT_FOUND.getCode() && requestType == RequestType.GET_USER_PROFLE) {
			return new KYException(exceptionCode, KYApplication.getAppContext().getString(R.string.user_not_found_nd));
		}
		return null;
	}

	@Override
	protected final void onRequestSuccess(RequestResult result) {
		switch (result.requestType) {
		// Non-null data replaces the cached profile; checkError then runs once for each
		// ProfileListener registered.
		case GET_USER_PROFLE: {
			Bean data = result.response.data;
			if (data != null) {
				synchronized (lock) {
					currentProfile = (UserProfile)data;
				}
			}
			
			Iterator<ManagerListener> iter = mListeners.iterator();
			while (iter.hasNext()) {
				if (iter.next() instanceof ProfileListener) {
					result.checkError();
				}
			}
			break;
		}
		case GET_USER: {
			// GET_USER results that arrive while the app is in the background are dropped.
			// Listeners are not told, but the status returns to IDLE so requestCurrentUser
			// accepts a new request.
			if (KYApplication.getInstance().isInForeground()) {
				Bean data = result.response.data;
				if (data != null && data instanceof User) {
					// Only User data refreshes the login state and persists its id, which
					// getCurrentUserInfo later uses for database reloads.
					LoginManager.getInstance().refreshLoginState();
					KYApplication.getInstance().getPreferences().edit().putString("pref_login_id", CscValidator.encode(((User) data).getId())).commit();
					AppLog.debug(TAG, "Current user id store into sharedpreference");
				}
				synchronized (lock) {
					// Any non-User data, including null, clears the cached user.
					currentUser = (data instanceof User) ? (User) data : null;
				}

				List<ManagerListener> listeners = mListeners;
				if (listeners != null) {
					Iterator<ManagerListener> iter = listeners.iterator();
					while (iter.hasNext()) {
						ManagerListener listener = iter.next();
						if (listener instanceof UserListener) {
							// Non-null data that is not a User still gives onUserLoaded(false,
							// null); null data passes the response exception's message when there
							// is one.
							if (data != null) {
								((UserListener) listener)
								.onUserLoaded(data instanceof User, null);
							} else {

								((UserListener) listener).onUserLoaded(false, result.response.exception == null ? null : result.response.exception.getMessage());
							
							}
						}
					}
					// This return to IDLE sits inside the mListeners null check.
					synchronized (lock) {
						if (status == UserManagerStatus.SENDING_GET_USER_REQUEST) {
							status = UserManagerStatus.IDLE;
							AppLog.debug(TAG, "mCurrentStatus -> IDLE");
						} else {
							AppLog.error(TAG, "triggerGetUserRequestSuccess->RUN TIME ERROR!");
						}
					}
				}
			} else {
				synchronized (lock) {
					if (status == UserManagerStatus.SENDING_GET_USER_REQUEST) {
						status = UserManagerStatus.IDLE;
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected final void onRequestFailure(RequestResult result) {
		switch (result.requestType) {
		case GET_USER_PROFLE: {
			// Each ProfileListener present triggers checkError and handleRequestError once, so two
			// such listeners handle the error twice.
			Iterator<ManagerListener> iter = mListeners.iterator();
			while (iter.hasNext()) {
				if (iter.next() instanceof ProfileListener) {
					result.checkError();
					handleRequestError(result);
				}
			}
			break;
		}
		case GET_USER: {
			int exceptionCode = result.response.code;
			KYException errorDetails = result.response.exception;
			// A missing exception or a not-found code is replaced by a user-not-found exception.
			// For example, a 404 that carries a server exception still reports the local message.
			if (errorDetails == null
					|| exceptionCode == RequestResponseCode.HTTP_RESPONSE_NOT_FOUND
					.getCode()) {
				errorDetails = new KYException(exceptionCode, KYApplication
						.getAppContext().getString(R.string.user_not_found_nd));
			}

			List<ManagerListener> listeners = mListeners;
			if (listeners != null) {
				Iterator<ManagerListener> iter = listeners.iterator();
				while (iter.hasNext()) {
					ManagerListener listener = iter.next();
					if (listener instanceof UserListener) {
						((UserListener) listener).onUserFailed(errorDetails);
					}
				}
				synchronized (lock) {
					if (status == UserManagerStatus.SENDING_GET_USER_REQUEST) {
						status = UserManagerStatus.IDLE;
						AppLog.debug(TAG, "mCurrentStatus -> IDLE");
					} else {
						AppLog.error(TAG, "triggerGetUserRequestFailed->RUN TIME ERROR!");
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Runs only from IDLE. A call made while a GET_USER is pending or a profile update runs is
	 * logged and dropped. The status is claimed under lock before the request is sent outside it.
	 */
	public final void requestCurrentUser() {
		synchronized (lock) {
			if (status != UserManagerStatus.IDLE) {
				AppLog.error(TAG, "RUN TIME ERROR!");
				return;
			}
			status = UserManagerStatus.SENDING_GET_USER_REQUEST;
		}
		
		GetUserRequest getUserRequest = new GetUserRequest("");
		RequestManager manager = RequestManager.getInstance();
		manager.sendRequest(getUserRequest);
	}
	
	/**
	 * Sends the auth status request with a false flag through the blocking sendRequest.
	 */
	public static void requestAuthStatus() {
		AuthStatusRequest authStatusRequest = new AuthStatusRequest(false);
		RequestManager manager = RequestManager.getInstance();
		manager.sendRequest(authStatusRequest);
	}
	
	/**
	 * Same as requestAuthStatus but with a true flag and sendRequestAsync.
	 */
	public static void requestAuthStatusAsync() {
		AuthStatusRequest authStatusRequest = new AuthStatusRequest(true);
		RequestManager manager = RequestManager.getInstance();
		manager.sendRequestAsync(authStatusRequest);
	}
	
	/**
	 * Serializes as an object whose "avatar" key holds the given list; the upload requests use it
	 * as their body.
	 */
	public class ProfileAvatarWrapper implements Bean {
		private static final long serialVersionUID = -1670600508620450462L;

		@JsonProperty("avatar")
		private List<ProfileAvatar> mAvatar;
		
		public ProfileAvatarWrapper(List<ProfileAvatar> avatar) {
			mAvatar = avatar;
		}
	}
	
	/**
	 * zid is passed unchanged to the lookup request.
	 */
	public static void requestAccountLookup(String zid) {
		boolean networkConnected = ConnectivityManager.refreshNetworkState();
		// Without a network connection a null request is handed to the request manager
		AccountLookupRequest shopLookUp = null;
		if (networkConnected) {
			shopLookUp = new AccountLookupRequest(zid);
		}
		
		RequestManager manager = RequestManager.getInstance();
		manager.sendRequest(shopLookUp);
	}
	
	/**
	 * Only IDLE, SENDING_GET_USER_REQUEST and UPDATING_DB are assigned in this class.
	 */
	enum UserManagerStatus {
		IDLE,
		SENDING_GET_USER_REQUEST,
		SENDING_GET_USER_KYPAY_ACCOUNT_REQUEST,
		UPDATING_DB,
		SENDING_AVATAR_UPLOAD_REQUEST
	}
	
	/**
	 * If status is not IDLE this returns without changes or error. Otherwise it sets the local
	 * small avatar location, and clearAvatar swaps in an empty avatar list. When the profile came
	 * from the cache, these edits reach currentProfile even if the write fails.
	 */
	public final void updateProfileField(String avatarLocation, boolean clearAvatar) throws Exception {
		synchronized (lock) {
			if (status != UserManagerStatus.IDLE) {
				AppLog.error("Illegal Status");
				return ;
			}
			status = UserManagerStatus.UPDATING_DB;
		}
		
		UserProfile profile = null;
		try {
			profile = getUserProfile();
		} catch (Exception e) {
			AppLog.error(TAG, Log.getStackTraceString(e));
			profile = null;
		}
		
		if (profile != null) {
			profile.setLocalSmallAvatarLocation(avatarLocation);
			if (clearAvatar) {
				profile.setAvatar(new ArrayList<ProfileAvatar>());
			}
			DatabaseManager dbManager = KYApplication.getInstance().getDatabaseManager();
			boolean result = false;
			try {
				result = dbManager.updateUserProfile(profile);
			} catch (Exception e) {
				result = false;
			}
			// finishDbUpdate runs before the throw so a failed write still returns status to IDLE.
			finishDbUpdate();
			if (!result) {
				throw new Exception("Can`t write to DB");
			}
		} else {
			finishDbUpdate();
		}
	}
	
	/**
	 * Appends to the list getAvatar returns and writes the profile back, with the same IDLE check,
	 * status release and failure exception as updateProfileField.
	 */
	public final void addProfileAvatar(String avatarLocation, boolean isFromCamera) throws Exception {
		synchronized (lock) {
			if (status != UserManagerStatus.IDLE) {
				AppLog.error("Illegal Status");
				return ;
			}
			status = UserManagerStatus.UPDATING_DB;
		}
		
		UserProfile profile = null;
		try {
			profile = getUserProfile();
		} catch (Exception e) {
			AppLog.error(TAG, Log.getStackTraceString(e));
			profile = null;
		}
		
		if (profile != null) {
			List<ProfileAvatar> avatars = profile.getAvatar();
			avatars.add(new ProfileAvatar(avatarLocation, isFromCamera));
			profile.setAvatar(avatars);
			DatabaseManager dbManager = KYApplication.getInstance().getDatabaseManager();
			boolean result = false;
			try {
				result = dbManager.updateUserProfile(profile);
			} catch (Exception e) {
				result = false;
			}
			finishDbUpdate();
			if (!result) {
				throw new Exception("Can`t write to DB");
			}
		} else {
			finishDbUpdate();
		}
	}
	
	/**
	 * Stores updateTime as the profile's resource version, which uploadProfileAvatars sends with
	 * the avatar list.
	 */
	public final void updateProfileTime(long updateTime) throws Exception {
		synchronized (lock) {
			if (status != UserManagerStatus.IDLE) {
				AppLog.error("Illegal Status");
				return ;
			}
			status = UserManagerStatus.UPDATING_DB;
		}
		
		UserProfile profile = null;
		try {
			profile = getUserProfile();
		} catch (Exception e) {
			AppLog.error(TAG, Log.getStackTraceString(e));
			profile = null;
		}
		
		if (profile != null) {
			profile.setResourceVersion(updateTime);
			DatabaseManager dbManager = KYApplication.getInstance().getDatabaseManager();
			boolean result = false;
			try {
				result = dbManager.updateUserProfile(profile);
			} catch (Exception e) {
				result = false;
			}
			finishDbUpdate();
			if (!result) {
				throw new Exception("Can`t write to DB");
			}
		} else {
			finishDbUpdate();
		}
	}

	
	/**
	 * Returns the profile's local small avatar location, or null when no profile can be found.
	 */
	public final String getProfileId() {
		UserProfile userProfile = getUserProfile();
		String profileId = (userProfile == null) ? null : userProfile.getLocalSmallAvatarLocation();
		if (userProfile == null) {
			AppLog.trace();
		}
		return profileId;
	}
	
	/**
	 * Clears both caches and forces IDLE; a GET_USER still pending then finds IDLE and takes the
	 * logging branch in its callback.
	 */
	public final void reset() {
		synchronized (lock) {
			currentUser = null;
			currentProfile = null;
			refreshing = false;
			status = UserManagerStatus.IDLE;
		}
	}
	
	/**
	 * Sends the given list and time synchronously, without reading or changing the cached profile.
	 */
	public final void uploadAvatarList(List<ProfileAvatar> list, long time) {
		ProfileAvatarWrapper wrapper = new ProfileAvatarWrapper(list);
		UploadRequest metaDataUploadRequest = UploadRequestFactory.create(wrapper, time);
		RequestManager manager = RequestManager.getInstance();
		manager.sendRequest(metaDataUploadRequest);
	}
	
	/**
	 * Sends the profile's avatars with its resource version through the asynchronous path.
	 */
	public final void uploadProfileAvatars(UserProfile profile) {
		ProfileAvatarWrapper wrapper = new ProfileAvatarWrapper(profile.getAvatar());
		UploadRequest metaDataUploadRequest = UploadRequestFactory.create(wrapper, profile.getResourceVersion());
		RequestManager manager = RequestManager.getInstance();
		manager.sendRequestAsync(metaDataUploadRequest);
	}
	
	/**
	 * Throws IllegalStateException if status left UPDATING_DB during the update, for example
	 * through reset. The caller's write-failure exception is then never thrown.
	 */
	private void finishDbUpdate() {
		synchronized (lock) {
			if (status != UserManagerStatus.UPDATING_DB) {
				throw new IllegalStateException("RUNTIME ERROR!");
			}
			status = UserManagerStatus.IDLE;
		}
	}
}
