/*
 * Models a message with an id, type, content type, read flag, status, create and update times, and
 * a Payload of subject and body, mapped to JSON by Jackson. Rank and selection are local state
 * left out of JSON; the constructor defaults them to -1 and false, and compareTo relies on that
 * because it unboxes the rank. compareTo puts ranked messages first in rank order and then the
 * rest by creation time. equals and hashCode depend on the id alone.
 */
package com.norrilor.kypay.persistance.bean;

import com.norrilor.kypay.util.LocalDateTimeDeserializer;
import com.norrilor.kypay.util.LocalDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.joda.time.LocalDateTime;

public class Message extends BeanObject implements Comparable {

	private static final long serialVersionUID = 5759718797052924902L;
	
	@JsonProperty("id")
	private String mId;
	@JsonProperty("type")
	private String mType;
	@JsonProperty("contentType")
	private String mContentType;
	@JsonProperty("read")
	private Boolean mRead;
	@JsonProperty("status")
	private String mStatus;
	@JsonProperty("createTime")
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	private LocalDateTime mCreateTime;
	@JsonProperty("updateTime")
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	private LocalDateTime mUpdateTime;
	@JsonProperty("payload")
	private Payload mPayload;
	@JsonIgnore
	private Integer mRank;
	@JsonIgnore
	private Boolean mIsSelected;
	
	public static class Payload implements Bean {
		
		private static final long serialVersionUID = -7588408063422822680L;
		@JsonProperty("body")
		private String mBody;
		@JsonIgnore
		private String mHead;
		@JsonProperty("subject")
		private String mSubject;

		public Payload() {
		}
		
		public Payload(String subject, String body) {
			mSubject = subject;
			setBody(body);
		}
		
		public final String getSubject() {
			return mSubject;
		}

		public final void setSubject(String subject) {
			mSubject = subject;
		}

		public final String getBody() {
			return mBody;
		}

		/**
		 * Recomputes the head on every body change, so the head always matches the current body.
		 */
		public final void setBody(String body) {
			mBody = body;
			
			if (mBody == null) {
				mHead = null;
			} else if (mBody.length() < 16) {
				mHead = mBody;
			} else {
				int index = mBody.indexOf("."); // has ".", cut it off
				int endIndex = index;
				// "." latter than "\u3002", cut off "\u3002"
				int index_ = mBody.indexOf("\u3002"); 
				
				if (index < 0 || index >= 16) {
					endIndex = 16;
				} 

				if (index_ >= 0 && index_ < endIndex) {
					endIndex = index_;
				}
				
				mHead = mBody.substring(0, endIndex);
			}
		}
	}

	@Override
	public int compareTo(Object obj) {
		// Starts at -1, which covers a ranked message compared with an unranked one: the ranked
		// one sorts first.
		int ret = -1;
		Message m = (Message)obj;
		
		// legal rank is equal or greater than 0
		// sorts ranked items as top and in ascending rank order
		if (mRank >= 0) {
			if (m.mRank >= 0) {
				// Both ranks are non-negative, so the difference cannot overflow; ranks 2 and 5
				// give -3.
				ret = mRank - m.mRank;
			}
		} else {
			if (m.mRank >= 0) {
				ret = 1;
			} else {
				// Both unranked: the earlier creation time sorts first and equal times compare as
				// 0; createTime must be set on both.
				boolean later = mCreateTime.isAfter(m.mCreateTime);
				if (mCreateTime.isEqual(m.mCreateTime)) {
					ret = 0;
				} else if (later) {
					ret = 1;
				}
			}
		}
		
		return ret;
	}

	public final String getId() {
		return mId;
	}

	public final void setId(String id) {
		mId = id;
	}

	public final String getType() {
		return mType;
	}

	public final void setType(String type) {
		mType = type;
	}

	public final String getContentType() {
		return mContentType;
	}

	public final void setContentType(String contentType) {
		mContentType = contentType;
	}

	public final Boolean getRead() {
		return mRead;
	}

	public final void setRead(Boolean read) {
		mRead = read;
	}

	public final String getStatus() {
		return mStatus;
	}

	public final void setStatus(String status) {
		mStatus = status;
	}

	public final LocalDateTime getCreateTime() {
		return mCreateTime;
	}

	public final void setCreateTime(LocalDateTime createTime) {
		mCreateTime = createTime;
	}

	public final Payload getPayload() {
		return mPayload;
	}

	public final Integer getRank() {
		return mRank;
	}

	public final void setRank(Integer rank) {
		mRank = rank;
	}

	public final Boolean getIsSelected() {
		return mIsSelected;
	}

	public final void setIsSelected(Boolean isSelected) {
		mIsSelected = isSelected;
	}

	@Override
	public boolean equals(Object other) {
		boolean ret = false;
		Message m = other instanceof Message ? (Message)other : null;
		
		// Equal ids, or two null ids, make the messages equal; rank, time and payload are ignored.
		if (m != null && (mId == null ? m.mId == null : mId.equals(m.mId))) {
			ret = true;
		}
		
		return ret;
	}

	@Override
	public int hashCode() {
		// The id's hash plus 57, or 57 alone for a null id, so messages that are equal by id share
		// a hash.
		int ret = 0;
		
		if (mId != null) {
			ret = mId.hashCode();
		}
		
		ret += 57;
		return ret;
	}

	public Message() {
		mRank = -1;
		mIsSelected = false;
		mPayload = new Payload();
	}
}
