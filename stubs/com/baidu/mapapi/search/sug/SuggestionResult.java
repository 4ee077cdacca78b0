/*
 * Stand-in for the search SDK's answer to a keyword-suggestion search: the suggested keywords with
 * their city and district. Nothing in the app starts such a search.
 */
package com.baidu.mapapi.search.sug;

import java.util.List;

public class SuggestionResult {
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	private final List<SuggestionInfo> suggestions;

	public SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
