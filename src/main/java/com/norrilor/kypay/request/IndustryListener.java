/*
 * Parses the dictionary array from an industry request into one of two list types and broadcasts
 * it under the industry success action in the extra industry. Category KPC1001 or parent id "-1"
 * produces a LinkedList of Credential. Every other combination produces an ArrayList of Session. A
 * receiver must read the extra as the type that matches the request it made.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.orders.Credential;
import com.norrilor.kypay.orders.Session;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

class IndustryListener implements Response.Listener {
    final StoreRequestFactory owner;
    final String categoryCode;
    final String parentId;
    final Context context;

    IndustryListener(StoreRequestFactory creator, final String category, final String pid, Context ctx) {
        this.owner = creator;
        this.categoryCode = category;
        this.parentId = pid;
        this.context = ctx;
    }

    @Override
    public void onResponse(Object response) {
        parseIndustries((JSONArray) response);
    }

    public void parseIndustries(JSONArray jsonArray) {
        Intent intent = new Intent("com.kypay.industry.success");

        // Either condition alone selects the Credential form: KPC1001 with any parent, or any
        // category with parent "-1".
        if ("KPC1001".equals(categoryCode) || "-1".equals(parentId)) {
            LinkedList<Credential> list = new LinkedList<Credential>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Credential stylist = new Credential();
                try {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    // By key, the entry's name value goes to username and its id value to
                    // password, whatever the local variable names suggest.
                    String code = obj.get("name").toString();
                    String name = obj.get("id").toString();
                    stylist.setUsername(code);
                    stylist.setPassword(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The entry whose name equals the category_5 string resource goes to the front,
                // and the rest keep server order. For example, A, B, X with X matching gives X, A,
                // B. If several entries match, the last one ends up first. An unset username never
                // matches.
                if (KYApplication.getInstance().getString(R.string.category_5).equals(stylist.getUsername())) {
                    list.addFirst(stylist);
                } else {
                    list.add(stylist);// LinkedList中add方法相当于addLast
                }
            }
            intent.putExtra("industry", list);
        } else {
            ArrayList<Session> list = new ArrayList<Session>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Session session = new Session();
                try {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    String name = obj.get("name").toString();
                    String code = obj.get("code").toString();
                    // sessionId gets the name value and userAgent gets the code value; a failed
                    // entry is still added as an empty Session.
                    session.setSessionId(name);
                    session.setUserAgent(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(session);
            }
            intent.putExtra("industry", list);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
