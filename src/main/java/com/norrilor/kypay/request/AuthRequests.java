/*
 * Builds the Volley requests of the store verification flow: a store-check query, creation and
 * update of a store check, file metadata and upload-location calls, and an identity check. Each
 * request is given listeners that hold this instance, and several listeners write results into its
 * preferences, which is how one call feeds the next. The update request reads the history id and
 * version that the query saved, so it relies on a successful query having run first.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.model.EnterpriseAuthRequest;
import com.norrilor.kypay.model.ImageFile;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequests extends BaseRequest {

    /**
     * Fetched once when the object is built; listeners write into it through their api field, and
     * createStoreCheckRequest and StoreCheckRequest read back from it.
     */
    final SharedPreferences preferences = KYApplication.getInstance().getPrefs();

    public JsonArrayRequest createStoreQueryRequest(Context context) {
        // A JsonArrayRequest built without a method argument is a GET in Volley; the whole array
        // goes to StoreQueryResponseListener, which saves the fields the update request needs.
        return new StoreQueryRequest(this,
                ApiUrls.storeCheckMobileUrl + "?userId=me",
                new StoreQueryResponseListener(this, context),
                new StoreQueryErrorListener(this, context));
    }

    public JsonObjectRequest createAuthenticationRequest(Context context,
                                                   EnterpriseAuthRequest requestParams) {
        // A getter that returns null leaves its key out of the body, because JSONObject.put
        // removes the mapping for a null value.
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("storeName", requestParams.getStoreName());
            paramObj.put("phone", requestParams.getPhone());
            paramObj.put("busineseeLienceNo", requestParams.getBusinessLicenseNo());
            paramObj.put("userId", requestParams.getUserId());
            paramObj.put("status", requestParams.getStatus());
            paramObj.put("rejectNum", requestParams.getRejectNum());
            paramObj.put("storeId", requestParams.getStoreId());
            paramObj.put("legalName", requestParams.getLegalName());
            paramObj.put("classification", requestParams.getClassification());
        } catch (JSONException e) {
            // If a put fails, the request still goes out with the keys that were added before it.
            e.printStackTrace();
        }

        // Method 1 is POST in Volley; the success listener saves the returned StoreCheckId, and
        // both listeners answer with local broadcasts.
        return new CreateAuthenticationRequest(this, 1,
                ApiUrls.mobileStoreCheckUrl,
                paramObj,
                new CreateAuthenticationResponseListener(this, context),
                new CreateAuthenticationErrorListener(this, context));
    }

    public JsonObjectRequest createImageInfoRequest(Context context, ImageFile imageFile) {
        // The caller's ImageFile is changed in place: its size becomes the scaled JPEG size, or 0
        // if the image could not be read, and that value is what the server receives.
        imageFile.setSize(compressedSize(imageFile.getPath()));
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("name", imageFile.getName());
        requestParams.put("size", imageFile.getSize());
        requestParams.put("type", imageFile.getType());
        requestParams.put("visibility", imageFile.getVisibility());
        JSONObject requestJson = new JSONObject(requestParams);
        return new CreateImageRequest(this, 1,
                ApiUrls.fileMetaUrl,
                requestJson,
                new ImageInfoResponseListener(this),
                new ImageInfoErrorListener(this),
                context);
    }

    public JsonObjectRequest createImageUploadRequest(Context context,
                                                ImageFile imageFile,
                                                String putLocation) {
        // Recomputed here rather than reused, so the size matches the file currently at that path.
        imageFile.setSize(compressedSize(imageFile.getPath()));
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("name", imageFile.getName());
        requestParams.put("size", imageFile.getSize());
        requestParams.put("type", imageFile.getType());
        requestParams.put("visibility", imageFile.getVisibility());
        JSONObject obj = new JSONObject(requestParams);
        // Method 0 is GET in Volley, sent to the location passed in; the response listener records
        // whatever get and put URLs it finds.
        return new ImageUploadRequest(this, 0,
                putLocation,
                obj,
                new ImageUploadResponseListener(this, context),
                new ImageUploadErrorListener(this, context));
    }

    public JsonObjectRequest createIdentityRequest(Context context,
                                             String legalName,
                                             String idCardCode,
                                             String userId) {
        // The inherited queryParams field is replaced with a new map on each call, so entries from
        // an earlier request are not carried over.
        queryParams = new HashMap<>();

        queryParams.put("name", legalName);
        queryParams.put("userId", userId);
        queryParams.put("identity", idCardCode);

        // GET with no JSON body; AuthenticationRequest itself adds the bearer header and
        // broadcasts success or failure.
        return new AuthenticationRequest(this, 0,
                buildUrl(ApiUrls.nameCheckUrl),
                null,
                new IdentityResponseListener(this),
                new IdentityErrorListener(this),
                context);
    }

    public JsonObjectRequest createStoreCheckRequest(Context context,
                                               EnterpriseAuthRequest requestParams) {
        JSONObject postParms = new JSONObject();
        try {
            postParms.put("storeName", requestParams.getStoreName());
            postParms.put("phone", requestParams.getPhone());
            postParms.put("busineseeLienceNo", requestParams.getBusinessLicenseNo());
            postParms.put("userId", requestParams.getUserId());
            postParms.put("status", requestParams.getStatus());
            postParms.put("rejectNum", requestParams.getRejectNum());
            postParms.put("storeId", requestParams.getStoreId());
            // legalFile comes from the settings preferences, not from requestParams, and is an
            // empty string when no file id was saved there.
            postParms.put("legalFile", KYApplication.getInstance().
                    getSettingsPrefs().
                    getString("legalFileId", ""));
            postParms.put("legalName", requestParams.getLegalName());
            postParms.put("idCardCode", requestParams.getIdCardCode());
            postParms.put("classification", requestParams.getClassification());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path ends with the history id that StoreQueryResponseListener saved from the first
        // record; with no prior query it is empty and the URL ends in a slash.
        return new StoreCheckRequest(this, 1,
                ApiUrls.storeCheckMobileUrl + "/" + preferences.getString("authentication_history_id", ""),
                postParms,
                new AuthSubmitResponseListener(this),
                new AuthSubmitErrorListener(this),
                context);
    }

    // Byte size of the image once scaled to 250x250 and encoded as JPEG.
    private int compressedSize(String path) {
        // Stays 0 when anything fails: an unreadable path makes decodeFile return null,
        // createScaledBitmap then throws, and the catch absorbs it.
        int size = 0;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream stream4Size = new ByteArrayOutputStream();
            // Width and height are both forced to 250, so the aspect ratio is not kept; false
            // turns off filtering.
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 250, 250, false);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream4Size);
            byte[] bytes = stream4Size.toByteArray();
            size = bytes.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
