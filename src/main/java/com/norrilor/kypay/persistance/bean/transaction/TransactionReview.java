/*
 * Holds a user's review of a transaction: rating, comment, status, creation and update times, and
 * the user and transaction ids, mapped to JSON by their field annotations. The rating starts as
 * NONE, so a review whose rating is never set still holds a value. Ratings travel as lowercase
 * strings through the nested RatingSerializer and RatingDeserializer pair, and timestamps through
 * the shared LocalDateTime converters.
 */
package com.norrilor.kypay.persistance.bean.transaction;

import com.norrilor.kypay.persistance.bean.BeanObject;
import com.norrilor.kypay.util.LocalDateTimeDeserializer;
import com.norrilor.kypay.util.LocalDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

import org.joda.time.LocalDateTime;

public class TransactionReview  extends BeanObject {

    /**
     * uid
     **/
    private static final long serialVersionUID = 7907999266740121219L;

    /**
     * id
     **/
    @JsonProperty("id")
    private String mId;

    /**
     * rating
     **/
    @JsonProperty("rating")
    @JsonSerialize(using = RatingSerializer.class)
    @JsonDeserialize(using = RatingDeserializer.class)
    private Rating mRating = Rating.NONE;

    /**
     * comment
     **/
    @JsonProperty("comment")
    private String mComment;

    /**
     * status
     **/
    @JsonProperty("status")
    private String mStatus;

    /**
     * createTime
     **/
    @JsonProperty("createTime")
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime mCreateTime;

    /**
     * updateTime
     **/
    @JsonProperty("updateTime")
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime mUpdateTime;

    /**
     * userId
     **/
    @JsonProperty("userId")
    private String mUserId;

    /**
     * transactionId
     **/
    @JsonProperty("transactionId")
    private String mTransactionId;

    public final String getId() {
        return mId;
    }

    /**
     * The review status is a plain string, unlike the enum used by Transaction, so any text the
     * server sends is kept unchanged.
     */
    public final String getStatus()
    {
        return this.mStatus;
    }

    public final void setStatus(String status)
    {
        this.mStatus = status;
    }

    public final Rating getRating() { return mRating; }

    public final void setRating(Rating rating) { mRating = rating; }

    /**
     * Each constant carries its lowercase wire string. NONE stands for "no rating given" and is
     * the default held by the rating field.
     */
    public enum Rating
    {
        GOOD("good"),
        BAD("bad"),
        MEDIUM("medium"),
        NONE("none");

        private String mValue;


        Rating(String value)
        {
            this.mValue = value;
        }

        public final String getValue()
        {
            return mValue;
        }

        /**
         * Compares case-sensitively against "good", "bad" and "medium" in turn. A null argument
         * throws NullPointerException at the first comparison.
         */
        public static Rating getRatingByValue(String value) {
            if (value.equals(GOOD.getValue())) {
                return GOOD;
            }

            else if (value.equals(BAD.getValue())) {
                return BAD;
            }

            else if (value.equals(MEDIUM.getValue())) {
                return MEDIUM;
            }

            // Both "none" and any unknown string, such as "excellent" or "Good", end up here, so
            // no explicit check for NONE is needed.
            return NONE;
        }
    }

    public static class RatingSerializer extends JsonSerializer<TransactionReview.Rating>
    {
        @Override
        public void serialize(TransactionReview.Rating value, JsonGenerator jgen, SerializerProvider provider) throws IOException,
                JsonProcessingException
        {
            // Writes the lowercase value; for example, MEDIUM becomes "medium", which
            // getRatingByValue maps back to MEDIUM.
            jgen.writeString(value.getValue());
        }
    }

    public static class RatingDeserializer extends JsonDeserializer<TransactionReview.Rating>
    {
        @Override
        public TransactionReview.Rating deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException,
                JsonProcessingException
        {
            // Unknown rating strings become NONE here rather than raising a parse error.
            return TransactionReview.Rating.getRatingByValue(parser.getValueAsString());
        }
    }
}
