/*
 * Stores the service-account JSON in preferences and broadcasts the result. Most fields go through
 * the static editor set up by ServerAccountRequestFactory.createServerAccountRequest, under keys
 * prefixed serverAccount_, and are committed together in one batch. A few values are also
 * committed at once through fresh editors. A nameCheck object whose pact and status are both
 * "true" is copied into a Transfer, which travels as the nameCheck extra of the success broadcast.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transfers.Transfer;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class ServerAccountSuccessListener implements Response.Listener {
    final Context context;
    ServerAccountSuccessListener(Context context) {
        this.context = context;
    }
    @Override
    public void onResponse(Object response) {
        this.handleServerAccount((JSONObject)response);
    }

    public void handleServerAccount(JSONObject jsonObject) {
        LogUtils.logVerbose("sf", "ServiceAccount" + jsonObject.toString());
        // The Transfer is created and sent on every call, so when nameCheck is missing or not
        // confirmed, receivers get a Transfer with nothing set.
        Transfer transfer = new Transfer();
        // A key missing from the JSON leaves the previously stored preference in place; mStatus
        // and mFullName are the exceptions and are reset below.
        if (jsonObject.has("mPhone")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_mPhone", jsonObject.optString("mPhone"));
        }
        if (jsonObject.has("mId")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_mId", jsonObject.optString("mId"));
        }
        if (jsonObject.has("mStatus")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_mStatus", jsonObject.optString("mStatus"));
            // Status is also committed at once under save_status_store, apart from the batch
            // commit further down; a missing mStatus overwrites it with an empty value.
            KYApplication.getInstance().getPrefs().edit().putString("save_status_store", jsonObject.optString("mStatus")).commit();
        } else {
            KYApplication.getInstance().getPrefs().edit().putString("save_status_store", "").commit();
        }
        if (jsonObject.has("frostStatus")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_frostStatus", jsonObject.optString("frostStatus"));
            // frostStatus is mirrored under an unprefixed key and committed at once, while its
            // prefixed copy waits for the batch commit.
            KYApplication.getInstance().getPrefs().edit().putString("frostStatus", jsonObject.optString("frostStatus")).commit();
        }
        if (jsonObject.has("mCompanyLegalRepPersonalId")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_mCompanyLegalRepPersonalId", jsonObject.optString("mCompanyLegalRepPersonalId"));
        }
        if (jsonObject.has("mFullName")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_mFullName", jsonObject.optString("mFullName"));
        } else {
            // A missing mFullName is written as empty instead of keeping the old name.
            ServerAccountRequestFactory.editor.putString("serverAccount_mFullName", "");
        }
        if (jsonObject.has("mVersion")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_mVersion", jsonObject.optString("mVersion"));
        }
        if (jsonObject.has("legalName")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_legalName", jsonObject.optString("legalName"));
        }
        if (jsonObject.has("time")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_time", jsonObject.optString("time"));
        }
        if (jsonObject.has("pact")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_pact", jsonObject.optString("pact"));
        }
        if (jsonObject.has("date")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_date", jsonObject.optString("date"));
        }

        if (jsonObject.has("legalCode")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_legalCode", jsonObject.optString("legalCode"));
        }

        if (jsonObject.has("mCompanyLegalRepName")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_mCompanyLegalRepName", jsonObject.optString("mCompanyLegalRepName"));
        }
        if (jsonObject.has("mIdCardCode")) {
            ServerAccountRequestFactory.editor.putString("serverAccount_mIdCardCode", jsonObject.optString("mIdCardCode"));
        }
        if (jsonObject.has("mVersion")) {
            // mVersion is also written under the plain key version through the shared editor, in
            // the same preferences SupplementalAgreementRequest reads for its If-Match header.
            ServerAccountRequestFactory.editor.putString("version", jsonObject.optString("mVersion"));
            KYApplication.getInstance().getPrefs().edit().putString("version", jsonObject.optString("mVersion"));
        }
        // One synchronous commit persists every batched key before the broadcast below, so
        // receivers that read preferences see the new values.
        ServerAccountRequestFactory.editor.commit();
        //nameCheck
        if (jsonObject.optJSONObject("nameCheck") != null && jsonObject.optJSONObject("nameCheck").has("pact")
                && jsonObject.optJSONObject("nameCheck").has("status") &&
                "true".equals(jsonObject.optJSONObject("nameCheck").optString("pact")) &&
                "true".equals(jsonObject.optJSONObject("nameCheck").optString("status"))) {
            // Reached only when nameCheck has pact and status both equal to the string "true", so
            // the two has checks that follow always pass here.
            JSONObject nameCheckObject = jsonObject.optJSONObject("nameCheck");
            if (nameCheckObject.has("pact")) {
                // Fields land in Transfer slots with unrelated names: pact to currency, status to
                // amount, date to sender, oldName to time, oldCode to remark, newCode to
                // reference, time to receiver; SupplementalAgreementRequestFactory reads them back
                // from the same slots.
                transfer.setCurrency(nameCheckObject.optString("pact"));
            }
            if (nameCheckObject.has("status")) {
                transfer.setAmount(nameCheckObject.optString("status"));
            }
            if (nameCheckObject.has("date")) {
                transfer.setSender(nameCheckObject.optString("date"));
            }
            if (nameCheckObject.has("oldName")) {
                transfer.setTime(nameCheckObject.optString("oldName"));
            }
            if (nameCheckObject.has("oldCode")) {
                transfer.setRemark(nameCheckObject.optString("oldCode"));
            }
            if (nameCheckObject.has("newCode")) {
                transfer.setReference(nameCheckObject.optString("newCode"));
            }
            if (nameCheckObject.has("time")) {
                transfer.setReceiver(nameCheckObject.optString("time"));
            }
        }
        Intent intent = new Intent("com.kypay.serveraccount.success");
        Bundle bundle = new Bundle();
        // The Transfer goes in as a Serializable extra under nameCheck, so receivers read it back
        // with getSerializableExtra.
        bundle.putSerializable("nameCheck", transfer);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
