/*
 * Holds one page of search results read from JSON: the hit count and the start offset, both as
 * strings, plus the list of returned documents.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SolrBean extends BeanObject {

	private static final long serialVersionUID = 3035013665668376438L;

	@JsonProperty("numfound")
	private String mNumFound;

	@JsonProperty("start")
	private String mStart;

	@JsonProperty("docs")
	private List<DocsObj> mDocs;

	public final String getNumFound() {
		return mNumFound;
	}

	public final List<DocsObj> getDocs() {
		return mDocs;
	}

}
