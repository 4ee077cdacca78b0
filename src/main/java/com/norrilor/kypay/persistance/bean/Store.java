/*
 * Represents a store read from JSON: id, name, address, geo location, category strings, and lists
 * of images, emails, phones, im entries and material links, where each list element is one of the
 * nested bean classes. The nested Category enum pairs each constant with a lower-case string. The
 * serializer and deserializer classes convert between that string and the constant in both
 * directions. Getters and setters expose only some of the fields; Jackson fills the rest through
 * their annotations.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class Store extends BeanObject {

	private static final long serialVersionUID = -6293496856512293102L;

	@JsonProperty("image")
	private List<StoreImage> mStoreImages;

	@JsonProperty("id")
	private String mId;

	/**
	 * Unlike the fields around it, this one has no JsonProperty annotation, so no JSON key is
	 * fixed for it here.
	 */
	private String mBusinessLicenseNo;

	@JsonProperty("name")
	private String mName;

	@JsonProperty("address")
	private Address mAddress;

	/**
	 * Each constant carries the exact lower-case string used on the wire, for example COMMERCIAL
	 * carries "commercial".
	 */
	public static enum Category {
		INDUSTRIAL("industrial"), COMMERCIAL("commercial"), SERVICE("service");

		private String mValue;

		private Category(String value) {
			this.mValue = value;
		}

		/**
		 * Compares the input against each constant's string in turn and returns the first match;
		 * any other string, including different letter case such as "Service", gives null. The
		 * value must not be null, because equals is called on it.
		 */
		public static Category getStatusFromValue(String value) {
			return value.equals(INDUSTRIAL.getValue()) ? INDUSTRIAL : (value
					.equals(COMMERCIAL.getValue()) ? COMMERCIAL : value
					.equals(SERVICE.getValue()) ? SERVICE : null);
		}

		public final String getValue() {
			return this.mValue;
		}

	}

	/**
	 * Writes a constant as its plain string, so SERVICE becomes the JSON string "service".
	 */
	public static class CategorySerializer extends JsonSerializer<Category> {

		@Override
		public void serialize(final Category value, final JsonGenerator jgen,
				final SerializerProvider provider)
				throws IOException,
					JsonProcessingException {
			jgen.writeString(value.getValue());
		}

	}

	/**
	 * Reads the current token as text and maps it back through getStatusFromValue, so an unknown
	 * string deserializes to null rather than failing.
	 */
	public static class CardStatusDeserializer extends JsonDeserializer<Category> {

		@Override
		public Category deserialize(final JsonParser jp,
				final DeserializationContext ctxt)
				throws IOException,
					JsonProcessingException {
			return Category.getStatusFromValue(jp.getValueAsString());
		}

	}

	/**
	 * Categories are kept as raw strings from JSON, not as Category constants.
	 */
	@JsonProperty("category")
	private List<String> mCategory;

	public final List<String> getCategory() {
		return this.mCategory;
	}

	@JsonProperty("geoLocation")
	private GeoLocation mGeoLocation;

	public final GeoLocation getGeoLocation() {
		return this.mGeoLocation;
	}

	/**
	 * Each email entry pairs an address with a list of type strings.
	 */
	@JsonProperty("email")
	private List<EmailTypeE> mEmails;

	/**
	 * Wraps a list of strings under the JSON key "items".
	 */
	public static class EmailTypeItem implements Bean {

		private static final long serialVersionUID = 4748626967291207708L;

		@JsonProperty("items")
		private List<String> mItemStr;

		public List<String> getItemStr() {
			return mItemStr;
		}

		public void setItemStr(List<String> mItemStr) {
			this.mItemStr = mItemStr;
		}
	}

	public static class EmailTypeE implements Bean {

		private static final long serialVersionUID = 8175020311647221642L;

		@JsonProperty("address")
		private String mAddress;

		@JsonProperty("type")
		private List<String> mType;

		public String getAddress() {
			return mAddress;
		}

		public void setAddress(String mAddress) {
			this.mAddress = mAddress;
		}

		public List<String> getType() {
			return mType;
		}

		public void setType(List<String> mType) {
			this.mType = mType;
		}

	}

	/**
	 * One phone entry: a number under the key "number" and its list of type strings under "type".
	 */
	public static class PhoenTypeE implements Bean {

		private static final long serialVersionUID = -1608514792167333882L;
		@JsonProperty("type")
		private List<String> mType;

		public String getNumber() {
			return mNumber;
		}

		public void setNumber(String mNumber) {
			this.mNumber = mNumber;
		}

		/**
		 * Declared after its accessors; Java allows this, and Jackson still maps it by its
		 * annotation.
		 */
		@JsonProperty("number")
		private String mNumber;

		public List<String> getType() {
			return mType;
		}

		public void setType(List<String> mType) {
			this.mType = mType;
		}
	}

	@JsonProperty("phone")
	private List<PhoenTypeE> mPhones;

	public final List<PhoenTypeE> getPhones() {
		return this.mPhones;
	}

	/**
	 * One im entry: a single type string and an address string, where the email and phone entries
	 * use a list of types instead.
	 */
	public static class StoreIm implements Bean {

		private static final long serialVersionUID = 459614110996540017L;

		@JsonProperty("type")
		private String mType;

		@JsonProperty("address")
		private String mAddress;

		public String getAddress() {
			return mAddress;
		}

		public void setAddress(String mAddress) {
			this.mAddress = mAddress;
		}

		public String getType() {
			return mType;
		}

		public void setType(String mType) {
			this.mType = mType;
		}

	}

	@JsonProperty("im")
	private List<StoreIm> mStoreIm;

	@JsonProperty("materials")
	private List<StoreMaterial> mStoreMaterial;

	/**
	 * One material link: a URL with a list of type strings.
	 */
	public static class StoreMaterial implements Bean {

		/**
		 * serial version UID
		 */
		private static final long serialVersionUID = -6576040596557914006L;

		@JsonProperty("type")
		private List<String> mType;

		@JsonProperty("url")
		private String mUrl;

		public String getUrl() {
			return mUrl;
		}

		public void setUrl(String mUrl) {
			this.mUrl = mUrl;
		}

		public List<String> getType() {
			return mType;
		}

		public void setType(List<String> mType) {
			this.mType = mType;
		}

	}

	/**
	 * One store image: the content string, its MIME type and its kind, each mapped by its JSON
	 * key.
	 */
	public static class StoreImage implements Bean {

		private static final long serialVersionUID = 6744605824390265890L;

		@JsonProperty("content")
		private String mContent;

		@JsonProperty("mime")
		private String mMime;

		@JsonProperty("kind")
		private String mKind;

		public String getMime() {
			return mMime;
		}

		public void setMime(String mMime) {
			this.mMime = mMime;
		}

		public String getKind() {
			return mKind;
		}

		public void setKind(String mKind) {
			this.mKind = mKind;
		}

		public String getContent() {
			return mContent;
		}

		public void setContent(String mContent) {
			this.mContent = mContent;
		}

	}

	/**
	 * Filled from the JSON key "description".
	 */
	@JsonProperty("description")
	private Description mDescription;

	private Description mDes;

	public final void setId(String mId) {
		this.mId = mId;
	}

	public final String getName() {
		return mName;
	}

	public final void setName(String mName) {
		this.mName = mName;
	}

	/**
	 * Reads and writes the same mAddress that Jackson fills from the JSON key "address".
	 */
	public final Address getAddress2() {
		return mAddress;
	}

	public final void setAddress2(Address mAddress) {
		this.mAddress = mAddress;
	}

}
