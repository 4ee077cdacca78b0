/*
 * Turns a store-search JSON reply into a list of ShopInfo and broadcasts it locally.
 * parseStoreList walks the storeList array and copies each entry's fields, using empty-string or
 * zero defaults. It drops any entry that lacks id or geoLocation, or, in searchMode 2, lacks a
 * guide or franchisee storeType. The kept list goes out under the shop action when searchType is 1
 * and the location action otherwise. A missing or empty array, or any JSON error, sends the
 * matching error action instead. The data action can carry an empty list when every entry is
 * dropped.
 */
package com.norrilor.kypay.request.store;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.model.ShopInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StoreSearchResponseListener implements Response.Listener {
    final int searchType;
    final int searchMode;
    final Context context;
    /**
     * The argument order does not follow the field names: the first argument becomes searchMode
     * and the second searchType. This matches the factory's call with (searchMode, requestType,
     * context).
     */
    StoreSearchResponseListener(int type, int requestType, Context context) {
        this.searchType = requestType;
        this.searchMode = type;
        this.context = context;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject)o;
        parseStoreList(response);
    }

    // 解析门店列表并广播结果
    public void parseStoreList(JSONObject response){
        try {
            JSONArray jsonArray = response.optJSONArray("storeList");
            // optJSONArray returns null when storeList is missing or not an array, so both cases,
            // like an empty array, take the error branch below.
            if (jsonArray != null && jsonArray.length() != 0){
                List<ShopInfo> shopInfoList = new ArrayList<>();

                for(int i=0; i<jsonArray.length(); i++){
                    // isCorrect starts true for each entry, and any rule below can clear it. The
                    // later fields are still read, so a JSON error in an entry that would be
                    // dropped still aborts the whole list.
                    Boolean isCorrect = true;
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    ShopInfo shopInfo = new ShopInfo();

                    if (jsonObject.has("id")) {
                        shopInfo.setId(jsonObject.optString("id"));
                    } else {
                        isCorrect = false;
                    }
                    if(jsonObject.has("name")){
                        shopInfo.setName(jsonObject.optString("name"));
                    } else {
                        shopInfo.setName("");
                    }

                    if(jsonObject.has("geoLocation")){
                        JSONObject geoLocation = jsonObject.optJSONObject("geoLocation");
                        // optString gives an empty string for a missing latitude or longitude, so
                        // an entry whose geoLocation object is empty is still kept.
                        String latitude = geoLocation.optString("latitude");
                        String longitude = geoLocation.optString("longitude");
                        shopInfo.setLatitude(latitude);
                        shopInfo.setLongitude(longitude);
                    } else {
                        isCorrect = false;
                    }

                    if(jsonObject.has("storeType")) {
                        String storeType = jsonObject.optString("storeType");
                        // Example: in searchMode 2, an entry with storeType "guide" is kept, and
                        // one with "store" or no storeType is dropped. In any other mode, every
                        // storeType is accepted, and so is none.
                        if(searchMode == 2){//请求向导推广员或加盟商店铺
                            if("guide".equals(storeType) || "franchisee".equals(storeType)) {
                                shopInfo.setStoreType(storeType);
                            } else {
                                isCorrect = false;
                            }
                        } else {
                            shopInfo.setStoreType(storeType);
                        }
                    } else {
                        if(searchMode == 2){//请求向导推广员或加盟商店铺
                            isCorrect = false;
                        } else {
                            shopInfo.setStoreType("");
                        }
                    }

                    if (jsonObject.has("industry")) {
                        shopInfo.setIndustry(jsonObject.optString("industry"));
                    } else {
                        shopInfo.setIndustry("");
                    }

                    if (jsonObject.has("distance")) {
                        // getDouble throws JSONException when distance is neither a number nor a
                        // numeric string. That sends the error broadcast for the whole search
                        // rather than skipping the entry.
                        double distance = jsonObject.getDouble("distance");
                        shopInfo.setDistance(distance);
                    } else {
                        shopInfo.setDistance(0.0);
                    }

                    // The parts are joined with no separator, and a missing part adds nothing. For
                    // example, province "A", city "B", no region and details "12" give "AB12".
                    if(jsonObject.optJSONObject("address") != null) {//地址格式为省市区 + details
                        JSONObject jsonObject1 = jsonObject.optJSONObject("address");
                        String province = "";
                        String city = "";
                        String region = "";
                        String details = "";

                        if (jsonObject1.has("province")){
                            province = jsonObject1.optString("province");
                        }

                        if (jsonObject1.has("city")){
                            city = jsonObject1.optString("city");
                        }

                        if (jsonObject1.has("region")) {
                            region = jsonObject1.optString("region");
                        }

                        if (jsonObject1.has("details")){
                            details = jsonObject1.optString("details");
                        }

                        shopInfo.setAddress(province + city + region + details);
                    } else {
                        shopInfo.setAddress("");
                    }

                    if (jsonObject.has("description")) {
                        shopInfo.setDescription(jsonObject.optString("description"));
                    } else {
                        shopInfo.setDescription("");
                    }

                    if (jsonObject.has("phone")) {
                        // getJSONArray throws if phone is not an array, which fails the whole
                        // search. An empty array skips setPhone, whereas a missing phone sets an
                        // empty string.
                        JSONArray jsonArray1 = jsonObject.getJSONArray("phone");
                        if(jsonArray1.length() >0 ) {//目前只取第一个
                            JSONObject jsonObject1 = jsonArray1.optJSONObject(0);
                            String number = jsonObject1.optString("number");
                            shopInfo.setPhone(number);
                        }
                    } else {
                        shopInfo.setPhone("");
                    }

                    if(isCorrect){
                        shopInfoList.add(shopInfo);
                    }

                }
                // The list is cast to Serializable for the extra; ArrayList implements
                // Serializable, so the cast holds.
                if(searchType == 1){
                    Intent shopData = new Intent("com.kypay.search_shop_data");
                    shopData.putExtra("searchDataList", (Serializable) shopInfoList);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(shopData);
                } else {
                    Intent lbsShopData = new Intent("com.kypay.search_lbs_data");
                    lbsShopData.putExtra("searchDataList", (Serializable) shopInfoList);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(lbsShopData);
                }
            } else {
                if(searchType == 1){
                    Intent shopData = new Intent("com.kypay.search_shop_error");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(shopData);
                } else {
                    Intent lbsShopData = new Intent("com.kypay.search_lbs_error");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(lbsShopData);
                }
            }
        } catch (JSONException e) {
            // A JSONException discards every entry parsed so far and sends the error action
            // instead of a partial list.
            e.printStackTrace();
            if(searchType == 1){
                Intent shopData = new Intent("com.kypay.search_shop_error");
                LocalBroadcastManager.getInstance(context).sendBroadcast(shopData);
            } else {
                Intent lbsShopData = new Intent("com.kypay.search_lbs_error");
                LocalBroadcastManager.getInstance(context).sendBroadcast(lbsShopData);
            }
        }
    }
}
