/*
 * Submits the enterprise store details collected by the upload fragment. Every message first
 * builds an EnterpriseAuthRequest from the fragment's fields, the saved user id and the
 * application's storeId preference, marked with status 0 and saveStatus submit. The value of
 * message.what then decides what happens; ImageLoadRunnable sends 10 when there is no image.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.os.Handler;
import android.os.Message;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.model.EnterpriseAuthRequest;

/**
 * 上传信息handler
 */
class UploadHandler extends Handler {

    final UploadImageFragment fragment;

    UploadHandler(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        final EnterpriseAuthRequest request = new EnterpriseAuthRequest();

        request.setStoreName(fragment.storeName);
        request.setBusinessLicenseNo(fragment.storeId);
        request.setPhone(fragment.phone);
        request.setUserId(fragment.prefs.getString("id", ""));
        request.setClassification(fragment.classification);
        request.setIdCardCode(fragment.idCardCode);
        request.setLegalName(fragment.legalName);
        request.setStatus(0);
        request.setStoreId(KYApplication.getInstance().getPrefs().getString("storeId", ""));
        request.setSaveStatus("submit");
        // 11 hides loading and queues a store check request, then falls through into 3, which
        // hides loading again. 10 queues the same request. 3 only hides loading, and any other
        // value does nothing, though the request object is still built.
        switch (message.what) {
            case 11:
                fragment.hideLoading();
                fragment.requestQueue.add(fragment.authRequestFactory.createStoreCheckRequest(fragment.getActivity(), request));
                // falls through
            case 3:
                fragment.hideLoading();
                break;
            case 10:
                // 不传图片
                fragment.hideLoading();
                fragment.requestQueue.add(fragment.authRequestFactory.createStoreCheckRequest(fragment.getActivity(), request));
                break;
            default:
                break;
        }
    }
}
