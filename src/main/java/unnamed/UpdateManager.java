package unnamed;

import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.Version;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.ui.activities.setting.UpdateService;

/**
 * The other version's update check: it asks the main version's version path, and broadcasts the
 * newest version (com.norrilor.intent.action.update) for BaseActivity to offer; downloadUpdate
 * hands its address to the main version's download service.
 */
public final class UpdateManager extends BaseManager {
	private static UpdateManager instance;
	private volatile String downloadUrl;

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public void checkForUpdate() {
		RequestManager.getInstance().submitRequest(new UploadRequest(RequestType.UPDATE_VERSION_REQUEST) {
			@Override
			public boolean execute() {
				response.data = call("GET", ApiUrls.androidCallsUrl, null, null, Version.class);
				return response.data != null;
			}
		});
	}

	public void checkUpdate() {
		checkForUpdate();
	}

	public void downloadUpdate() {
		KYApplication context = KYApplication.getInstance();
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra("Key_App_Name", context.getPackageName() + ".apk");
		intent.putExtra("Key_Down_Url", downloadUrl);
		context.startService(intent);
	}

	@Override
	protected void registerRequestListeners() {
		RequestManager.getInstance().registerListener(this, RequestType.UPDATE_VERSION_REQUEST);
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		Version version = (Version) result.response.data;
		downloadUrl = version.getLocation();
		Intent intent = new Intent("com.norrilor.intent.action.update");
		intent.putExtra("update_description", version.getDescription());
		intent.putExtra("update_size", String.valueOf(version.getSize()));
		intent.putExtra("update_version_code", version.getProductVersion());
		intent.putExtra("update_version_name", version.getVersion());
		KYApplication.getInstance().sendBroadcast(intent, KYApplication.BROADCAST_PERMISSION);
	}

	@Override
	protected void onRequestFailure(RequestResult result) {
		Intent intent = new Intent("com.norrilor.intent.action.error");
		intent.putExtra("error", String.valueOf(getRequestException(result).getMessage()));
		KYApplication.getInstance().sendBroadcast(intent, KYApplication.BROADCAST_PERMISSION);
	}
}
