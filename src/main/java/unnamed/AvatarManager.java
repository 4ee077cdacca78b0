package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.UserManager;

/**
 * The user's avatar uploads (UploadRequestFactory.create(buildAvatarData(..))): it tells its
 * AvatarListeners when an upload is done or has failed.
 */
public final class AvatarManager extends BaseManager {
	private static AvatarManager instance;
	/** The listener of the upload under way, handed over by the profile screen. */
	public ManagerListener listener;

	/** The profile screen's and the profile tab's callbacks in one interface. */
	public interface AvatarListener extends UserManager.ProfileListener {
		default void onProfileRefreshed() {
		}

		default void onProfileUpdateFailed(KYException error) {
		}

		default void onUiRefresh() {
		}

		default void onError(KYException error) {
		}
	}

	/** A picture to upload as the avatar: its file, and which of the two sizes it is for. */
	public static final class AvatarData {
		final String path;
		final boolean large;

		AvatarData(String path, boolean large) {
			this.path = path;
			this.large = large;
		}
	}

	public static synchronized AvatarManager getInstance() {
		if (instance == null) {
			instance = new AvatarManager();
		}
		return instance;
	}

	public static AvatarData buildAvatarData(String path, boolean large) {
		return new AvatarData(path, large);
	}

	public void addAvatarListener(AvatarListener listener) {
		addListener(listener);
	}

	public void removeAvatarListener(AvatarListener listener) {
		removeListener(listener);
	}

	@Override
	protected void registerRequestListeners() {
		RequestManager.getInstance().registerListener(this, RequestType.UPLOAD_IMAGE);
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		for (ManagerListener each : listeners) {
			((AvatarListener) each).onProfileRefreshed();
			((AvatarListener) each).onUiRefresh();
		}
	}

	@Override
	protected void onRequestFailure(RequestResult result) {
		KYException error = getRequestException(result);
		for (ManagerListener each : listeners) {
			((AvatarListener) each).onProfileUpdateFailed(error);
			((AvatarListener) each).onError(error);
		}
	}
}
