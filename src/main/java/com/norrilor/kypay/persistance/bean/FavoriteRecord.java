/*
 * Records a favourite as an id, a rank and a FavoriteType. It has no JSON annotations and only
 * setters, so its values are set from Java code.
 */
package com.norrilor.kypay.persistance.bean;

public class FavoriteRecord extends BeanObject {

	public enum FavoriteType {
		STORE, PRODUCT, TRANSACTION, INNER_MESSAGE, SYSTEM_MESSAGE;

		/**
		 * Compares type to each constant's name exactly, so "STORE" gives STORE, while "store" or
		 * any other string gives null; type itself must not be null.
		 */
		public static FavoriteType getType(String type) {
			if (type.equals(STORE.toString())) {
				return STORE;
			} else if (type.equals(PRODUCT.toString())) {
				return PRODUCT;
			} else if (type.equals(TRANSACTION.toString())) {
				return TRANSACTION;
			} else if (type.equals(INNER_MESSAGE.toString())) {
				return INNER_MESSAGE;
			} else if (type.equals(SYSTEM_MESSAGE.toString())) {
				return SYSTEM_MESSAGE;
			}

			return null;
		}
	}

	private static final long serialVersionUID = -1303942165058244847L;
	private String mId;
	private Integer mRank;
	private FavoriteType mType;

	public final void setId(String id) {
		mId = id;
	}

	public final void setRank(Integer rank) {
		mRank = rank;
	}

	public final void setType(FavoriteType type) {
		mType = type;
	}
}
