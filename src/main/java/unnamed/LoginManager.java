package unnamed;

import android.util.Base64;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.persistance.bean.Bean;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.nio.charset.StandardCharsets;

/**
 * Signs the user in: the login request (the main version's login path, Basic user:password)
 * keeps the token where the main version keeps it, and the user name for the next sign-in, then
 * UserManager loads the user. The user is signed in once that user has loaded
 * (refreshLoginState); LoginListeners hear a failed login.
 */
public final class LoginManager extends BaseManager {
	static final String PREF_SIGNED_IN = "pref_signed_in";
	private static LoginManager instance;
	private long pendingLogin = -1;

	public interface LoginListener extends ManagerListener {
		void onLoginFailed(KYException error);
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** A token is held and its user has loaded. */
	public static boolean isSignedIn() {
		return KYApplication.getInstance().getPreferences().getBoolean(PREF_SIGNED_IN, false)
				&& !KYApplication.getInstance().getPreferences().getString("token", "").isEmpty();
	}

	public static boolean isLoggedIn() {
		return isSignedIn();
	}

	public void addLoginListener(LoginListener listener) {
		addListener(listener);
	}

	public void removeLoginListener(LoginListener listener) {
		removeListener(listener);
	}

	public void signIn(String username, String password) {
		LoginRequest request = new LoginRequest(username, password);
		pendingLogin = request.getRequestId();
		RequestManager.getInstance().submitRequest(request);
	}

	/** Drops a login still under way and the token it may have brought. */
	public void cancelSignIn() {
		RequestManager.getInstance().cancel(pendingLogin);
		pendingLogin = -1;
		KYApplication.getInstance().getPreferences().edit().remove("token").remove(PREF_SIGNED_IN).commit();
	}

	/** The user of the held token has loaded: the sign-in is complete. */
	public void refreshLoginState() {
		boolean hasToken = !KYApplication.getInstance().getPreferences().getString("token", "").isEmpty();
		KYApplication.getInstance().getPreferences().edit().putBoolean(PREF_SIGNED_IN, hasToken).commit();
		AppStateMonitor.getInstance().setLoginRequired(!hasToken);
	}

	@Override
	protected void registerRequestListeners() {
		RequestManager.getInstance().registerListener(this, RequestType.LOGIN);
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		if (result.getRequestId() == pendingLogin) {
			pendingLogin = -1;
			UserManager.getInstance().requestCurrentUser();
		}
	}

	@Override
	protected void onRequestFailure(RequestResult result) {
		if (result.getRequestId() != pendingLogin) {
			return;
		}
		pendingLogin = -1;
		KYException error = getRequestException(result);
		for (ManagerListener listener : listeners) {
			if (listener instanceof LoginListener) {
				((LoginListener) listener).onLoginFailed(error);
			}
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	static final class Tokens implements Bean {
		private static final long serialVersionUID = 1L;
		@JsonProperty("access_token")
		String accessToken;
		@JsonProperty("refresh_token")
		String refreshToken;
	}

	/** GET the login path with Basic user:password; the answer's tokens are kept. */
	static final class LoginRequest extends UploadRequest {
		private final String authorization;
		private final String username;

		LoginRequest(String username, String password) {
			super(RequestType.LOGIN);
			this.username = username;
			authorization = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		}

		@Override
		public boolean execute() {
			Tokens tokens = call("GET", ApiUrls.loginUrl, null, authorization, Tokens.class);
			if (tokens == null || tokens.accessToken == null) {
				return false;
			}
			KYApplication.getInstance().getPreferences().edit().putString("token", tokens.accessToken)
					.putString("refresh_token", tokens.refreshToken).putString("pref_login_username", username).commit();
			response.data = tokens;
			return true;
		}
	}
}
