/*
 * Models a store's product: id, store id, name, description, image URL, categories, quantity,
 * price, unit and a map of string attributes. It has no JSON annotations and only setters, so its
 * values come in from Java code. Quantity and price are boxed and stay null until set.
 */
package com.norrilor.kypay.persistance.bean;

import java.util.HashMap;
import java.util.List;

public class Product extends BeanObject {

	private static final long serialVersionUID = 7011518697223795887L;
	private String mId;
	private String mStoreId;
	private String mName;
	private String mDescription;
	private String mImageUrl;
	private List<String> mCategories;
	private Integer mQuantity;
	private Double mPrice;
	private String mUnit;
	private HashMap<String, String> mAttributes;

	public final void setId(String id) {
		mId = id;
	}

	public final void setStoreId(String storeId) {
		mStoreId = storeId;
	}

	public final void setName(String name) {
		mName = name;
	}

	public final void setDescription(String description) {
		mDescription = description;
	}

	public final void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public final void setCategories(List<String> categories) {
		mCategories = categories;
	}

	public final void setQuantity(Integer quantity) {
		mQuantity = quantity;
	}

	public final void setPrice(Double price) {
		mPrice = price;
	}

	public final void setUnit(String unit) {
		mUnit = unit;
	}

	public final void setAttributes(HashMap<String, String> attributes) {
		mAttributes = attributes;
	}
}
