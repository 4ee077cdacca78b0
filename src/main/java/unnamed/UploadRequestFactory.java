package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.persistance.bean.Bean;
import com.norrilor.kypay.persistance.bean.ProfileAvatar;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.ui.fragments.ProfileFragment;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the upload requests of the other version.
 */
public final class UploadRequestFactory {
	/** The small avatar's side, in pixels. */
	static final int SMALL_AVATAR = 100;

	private UploadRequestFactory() {
	}

	/**
	 * Sends a bean's meta data (e.g. the profile's avatar list) to the backend's file meta path,
	 * with the resource version it belongs to.
	 */
	public static UploadRequest create(final Bean metaData, final long resourceVersion) {
		return new UploadRequest(RequestType.CREATE_META_DATA) {
			@Override
			public boolean execute() {
				Map<String, Object> body = new LinkedHashMap<String, Object>();
				body.put("data", metaData);
				body.put("version", resourceVersion);
				return call("POST", ApiUrls.fileMetaUrl, body, bearerToken(), JsonNode.class) != null
						|| response.exception == null;
			}
		};
	}

	/**
	 * Uploads an avatar picture to the backend's avatar path of the signed-in user's profile: the
	 * cropped picture as the large one, or shrunk to SMALL_AVATAR pixels as the small one.
	 */
	public static UploadRequest create(final AvatarManager.AvatarData avatar) {
		return new UploadRequest(RequestType.UPLOAD_IMAGE) {
			@Override
			public boolean execute() {
				Bitmap picture = BitmapFactory.decodeFile(avatar.path);
				if (picture == null) {
					response.exception = new KYException(0, "No picture at " + avatar.path);
					return false;
				}
				if (!avatar.large) {
					picture = FileUtils.scaleBitmap(picture, SMALL_AVATAR, SMALL_AVATAR);
				}
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
				String size = (avatar.large ? ProfileFragment.AvatarSize.LARGE : ProfileFragment.AvatarSize.SMALL).getValue();
				response.data = call("PUT", ApiUrls.getBaseUrl() + "/profile/me/avatar/" + size,
						Collections.singletonMap("content", jpeg.toByteArray()), bearerToken(), ProfileAvatar.class);
				return response.data != null;
			}
		};
	}

	/** A transaction by its id: from the local store (null when it isn't kept), or from the backend, then kept. */
	public static UploadRequest createTransactionDetailsRequest(final String id, boolean local) {
		if (local) {
			return new BaseDBRequest(RequestType.DB_GET_TRANSACTION) {
				@Override
				public boolean execute() {
					try {
						response.data = KYApplication.getInstance().getDatabaseManager().getTransaction(id);
						return true;
					} catch (IOException e) {
						AppLog.logError(e);
						return false;
					}
				}
			};
		}
		return new UploadRequest(RequestType.GET_TRANSACTION) {
			@Override
			public boolean execute() {
				Transaction transaction = call("GET", ApiUrls.transactionUrl + "/" + id, null, bearerToken(), Transaction.class);
				response.data = transaction;
				try {
					if (transaction != null) {
						KYApplication.getInstance().getDatabaseManager().updateTransaction(transaction);
					}
				} catch (JsonProcessingException e) {
					AppLog.logError(e);
				}
				return transaction != null;
			}
		};
	}

	public static UploadRequest createDetail(String id, boolean local) {
		return createTransactionDetailsRequest(id, local);
	}
}
