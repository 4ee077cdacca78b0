/*
 * Saves a user-info JSON response into the app's shared preferences one key at a time, then sends
 * com.kypay.user.success so receivers can read the new values. onResponse casts the payload, and
 * saveUserInfo does the writes; each write is its own commit(), which writes synchronously before
 * returning. Some keys are reset to "" when absent, which clears an earlier value, while the rest
 * keep whatever was stored before. The nested address and completeGeolocation objects are handled
 * only when present as JSON objects.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class UserInfoResponseListener implements Response.Listener {
	final Context context;

	UserInfoResponseListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(Object o) {
		saveUserInfo((JSONObject) o);
	}

	/**
	 * The success intent is built here but sent only after every write. An exception partway, such
	 * as one from a null json, leaves the earlier keys written and sends nothing.
	 */
	public void saveUserInfo(JSONObject json) {
LogUtils.logVerbose("sf", "userrqeust received");
		Intent usersuccess = new Intent("com.kypay.user.success");
			// id has no else branch, so when it is absent the previously stored id stays.
			if (json.has("id")) {

				// Each field gets its own edit() and commit(), so one response causes many
				// separate synchronous writes on the thread that delivers it, by default Volley's
				// main thread.
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("id",
								json.optString("id")).commit();
			}

			// Stored as returned by CommonUtils.encodeWithTestKey rather than as received;
			// primaryPhone is treated the same way.
			if (json.has("profileId")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString(
								"profileId",
								CommonUtils.encodeWithTestKey(json
										.optString("profileId")))
						.commit();
			}
			if (json.has("type")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("type",
								json.optString("type")).commit();
			}
			// userName is cleared to "" when absent, unlike id, profileId and type.
			if (json.has("userName")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("userName",
								json.optString("userName")).commit();
			} else {
				KYApplication.getInstance().getPrefs().edit()
						.putString("userName", "").commit();
			}
			if (json.has("cardCount")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("cardCount",
								json.optString("cardCount"))
						.commit();
			}

			if (json.has("classification")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("classification",
								json.optString("classification"))
						.commit();
			} else {
				KYApplication.getInstance().getPrefs().edit()
						.putString("classification", "").commit();
			}

			// Saved under primary_email, a different name from the JSON key; primaryPhone,
			// isFirstLogin and cardNumber are renamed likewise.
			if (json.has("primaryEmail")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("primary_email",
								json.optString("primaryEmail"))
						.commit();
			} else {
				KYApplication.getInstance().getPrefs().edit()
						.putString("primary_email", "").commit();
			}
			if (json.has("primaryPhone")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("primary_phone",
								CommonUtils.encodeWithTestKey(json.optString("primaryPhone")))
						.commit();
			} else {
				KYApplication.getInstance().getPrefs().edit()
						.putString("primary_phone", "").commit();
			}
			if (json.has("isFirstLogin")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("loginUpdate",
								json.optString("isFirstLogin"))
						.commit();
			}
			if (json.has("oldUser")) {

				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("oldUser",
								json.optString("oldUser")).commit();
			}

			// version and storeId, like cardCount and oldUser, keep their old values when missing.
			if (json.has("version")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("version",
								json.optString("version")).commit();
			}
			if (json.has("storeId")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("storeId",
								json.optString("storeId")).commit();
			}
			// address is read only when it holds a JSON object; any other value is treated as
			// absent.
			if (json.optJSONObject("address") != null) {

				JSONObject address = json.optJSONObject("address");
				// Collects province, city and region in that order with no separator, e.g. "A",
				// "B", "C" give "ABC", which is saved as address; region is kept only inside that
				// string.
				StringBuffer buffer = new StringBuffer();
				if (address.has("province")) {
					buffer.append(address.optString("province"));
					KYApplication
							.getInstance()
							.getPrefs()
							.edit()
							.putString("province",
									address.optString("province"))
							.commit();
				} else {
					KYApplication.getInstance().getPrefs().edit()
							.putString("province", "").commit();
				}

				if (address.has("city")) {
					buffer.append(address.optString("city"));
					KYApplication
							.getInstance()
							.getPrefs()
							.edit()
							.putString("city",
									address.optString("city"))
							.commit();
				} else {
					KYApplication.getInstance().getPrefs().edit()
							.putString("city", "").commit();
				}
				if (address.has("region")) {
					buffer.append(address.optString("region"));
				}
				if (address.has("details")) {
					KYApplication
							.getInstance()
							.getPrefs()
							.edit()
							.putString("details",
									address.optString("details"))
							.commit();
				} else {
					KYApplication.getInstance().getPrefs().edit()
							.putString("details", "").commit();
				}

				// Written even when all three parts are missing, which leaves address as "". When
				// the address object itself is absent, none of province, city, details or address
				// is touched.
				KYApplication.getInstance().getPrefs().edit()
						.putString("address", buffer.toString())
						.commit();

			}
			// A missing longitude or latitude inside the object is reset to "", but a missing
			// completeGeolocation object leaves both as they were.
			if (json.optJSONObject("completeGeolocation") != null) {
				JSONObject Geolocation = json
						.optJSONObject("completeGeolocation");
				if (Geolocation.has("longitude")) {
					KYApplication
							.getInstance()
							.getPrefs()
							.edit()
							.putString("longitude",
									Geolocation.optString("longitude"))
							.commit();
				} else {
					KYApplication.getInstance().getPrefs().edit()
							.putString("longitude", "").commit();
				}
				if (Geolocation.has("latitude")) {
					KYApplication
							.getInstance()
							.getPrefs()
							.edit()
							.putString("latitude",
									Geolocation.optString("latitude"))
							.commit();
				} else {
					KYApplication.getInstance().getPrefs().edit()
							.putString("latitude", "").commit();
				}
			}
			// idCardCode is reset to "" when absent.
			if(json.has("idCardCode")){
			KYApplication.getInstance().getPrefs().edit().putString("idCardCode", json.optString("idCardCode")).commit();
			}else{
			KYApplication.getInstance().getPrefs().edit().putString("idCardCode", "").commit();
			}
			// contractNumber, cardNumber, searityCode, checkStatus, storeName and businessNum are
			// written only when present.
			if(json.has("contractNumber")){
			KYApplication.getInstance().getPrefs().edit().putString("contractNumber", json.optString("contractNumber")).commit();
			
			}
			if (json.has("cardNumber")) {
				KYApplication.getInstance().getPrefs().edit()
						.putString("field_card_number", json.optString("cardNumber"))
						.commit();
			}

			if (json.has("searityCode")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("searityCode",
								json.optString("searityCode"))
						.commit();
			}
			if (json.has("checkStatus")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("checkStatus",
								json.optString("checkStatus"))
						.commit();
			}
			if (json.has("storeName")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("storeName",
								json.optString("storeName"))
						.commit();
			}
			if (json.has("businessNum")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("businessNum",
								json.optString("businessNum"))
						.commit();
			}
			// openStoreName and completeProfession are reset to "" when absent.
			if (json.has("openStoreName")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("openStoreName",
								json.optString("openStoreName"))
						.commit();
			} else {
				KYApplication.getInstance().getPrefs().edit()
						.putString("openStoreName", "").commit();
			}
			if (json.has("completeProfession")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("completeProfession",
								json.optString("completeProfession"))
						.commit();
			} else {
				KYApplication.getInstance().getPrefs().edit()
						.putString("completeProfession", "")
						.commit();
			}
			if (json.has("completeshopNumber")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("completeshopNumber",
								json.optString("completeshopNumber"))
						.commit();
			} else {
				// optString returns "" for a missing key, so this branch, like those for
				// completeShopName and completeDescription, resets the value to "" just as the
				// explicit resets above do.
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("completeshopNumber",
								json.optString("completeshopNumber"))
						.commit();
			}

			if (json.has("completeShopName")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("completeShopName",
								json.optString("completeShopName"))
						.commit();
			} else {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("completeShopName",
								json.optString("completeShopName"))
						.commit();
			}
			if (json.has("completeDescription")) {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("completeDescription",
								json.optString("completeDescription"))
						.commit();
			} else {
				KYApplication
						.getInstance()
						.getPrefs()
						.edit()
						.putString("completeDescription",
								json.optString("completeDescription"))
						.commit();
			}
			// Sent last, after all commits have returned, so a receiver reading preferences sees
			// this response's values.
			LocalBroadcastManager.getInstance(context).sendBroadcast(
					usersuccess);
		
	}
}
