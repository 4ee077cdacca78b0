/*
 * Text watcher that starts a Baidu POI city search each time the watched text changes to something
 * non-empty, asking for at most 20 results per page.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrilor.kypay.util.LogUtils;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;

class SearchAddressTextWatcher implements TextWatcher {
    final SearchAddressListActivity activity;

    SearchAddressTextWatcher(SearchAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Empty text sends no request, so clearing the field does not start a search.
        if(sequence.length() > 0) {
            String keyword = this.activity.searchEdit.getText().toString().trim();
            LogUtils.logInfo("lbs", keyword);
            // The city is the changed text as typed, without trimming, while the keyword is
            // searchEdit's text trimmed; the results arrive asynchronously through poiSearch's
            // listener.
            this.activity.poiSearch.searchInCity((new PoiCitySearchOption()).city(sequence.toString()).keyword(keyword).pageCapacity(20));
        }

    }
}
