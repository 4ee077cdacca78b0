/*
 * Stand-in for the search SDK's listener of keyword-suggestion answers.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
