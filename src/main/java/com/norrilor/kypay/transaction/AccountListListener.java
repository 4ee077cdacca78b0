/*
 * Converts the array returned by the phone check into Card objects and broadcasts them as
 * com.check.transaction.phone.success, with the list under the "accountList" extra. Each element's
 * dfbName, dfbPhone and status strings fill the card's cardNo, expiry and holder fields.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.norrilor.kypay.cards.Card;
import com.norrilor.kypay.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class AccountListListener implements Response.Listener<JSONArray>
{
	final Context context;

	AccountListListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(JSONArray response) {
		handleAccountList(response);
	}
	public void handleAccountList(JSONArray response){
		LogUtils.logVerbose("sf",response.toString());
		Intent intent = new Intent("com.check.transaction.phone.success");
		ArrayList<Object> objects = new ArrayList<>();
		Bundle bundle = new Bundle();
		// An element missing any of the three keys throws JSONException and is logged and skipped,
		// so the list can be shorter than the array; an empty array still broadcasts an empty
		// list.
		for (int i = 0; i < response.length(); i++) {
			try {
				Card card = new Card();
				card.setCardNo(response.optJSONObject(i).getString("dfbName"));
				card.setExpiry(response.optJSONObject(i).getString("dfbPhone"));
				card.setHolder(response.optJSONObject(i).getString("status"));
				objects.add(card);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		bundle.putSerializable("accountList",objects);
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

}
