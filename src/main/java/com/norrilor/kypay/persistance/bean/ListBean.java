/*
 * Wraps a list of BeanObject subtypes as a single Bean. It keeps the list reference passed in and
 * exposes it through a getter typed on Bean.
 */
package com.norrilor.kypay.persistance.bean;

import java.util.List;

public class ListBean implements Bean {
	private List<? extends BeanObject> mListBean;

	public ListBean() {
	}

	public ListBean(List<? extends BeanObject> list) {
		mListBean = list;
	}

	public final List<? extends Bean> getListBean() {
		return mListBean;
	}
}
