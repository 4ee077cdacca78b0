/*
 * Holds one payment transaction as exchanged in JSON: party ids, cards, accounts, amount, status,
 * timestamps, type, OTP count, initiator and party details, each bound by its field annotation.
 * The status travels as a lowercase value string through the nested TransactionStatusSerializer
 * and TransactionStatusDeserializer pair, and the timestamps through the shared LocalDateTime
 * converters. The nested TransactionStatus and TransactionType enums pair each wire value with an
 * Android string resource for display. PartyDetails groups the source and destination
 * PartyDetailsInfo. compareTo lets lists of transactions be sorted by creation time.
 */
package com.norrilor.kypay.persistance.bean.transaction;

import com.norrilor.kypay.R;
import com.norrilor.kypay.persistance.bean.Bean;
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

/**
 * Transaction class
 **/

public class Transaction extends BeanObject implements Comparable
{
    /**
     * uid
     **/
    private static final long serialVersionUID = 2262322430395269585L;

    /**
     * src
     **/
    @JsonProperty("src")
    private String mSrcId;

    /**
     * dest
     **/
    @JsonProperty("dest")
    private String mDestId;

    /**
     * srcCard
     **/
    @JsonProperty("srcCard")
    private String mSrcCardId;

    /**
     * destCard
     **/
    @JsonProperty("destCard")
    private String mDestCardId;

    /**
     * srcAccount
     **/
    @JsonProperty("srcAccount")
    private String mSrcAccount;

    /**
     * destAccount
     **/
    @JsonProperty("destAccount")
    private String mDestAccount;

    /**
     * status
     **/
    @JsonProperty("status")
    @JsonSerialize(using = TransactionStatusSerializer.class)
    @JsonDeserialize(using = TransactionStatusDeserializer.class)
    private TransactionStatus mStatus;

    /**
     * number
     **/
    @JsonProperty("number")
    private String mNumber;

    /**
     * description
     **/
    @JsonProperty("description")
    private String mDescription;

    /**
     * amount
     **/
    @JsonProperty("amount")
    private String mAmount;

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
     * endTime
     **/
    @JsonProperty("endTime")
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime mEndTime;

    /**
     * id
     **/
    @JsonProperty("id")
    private String mId;

    /**
     * otpCount
     **/
    @JsonProperty("otpCount")
    int mOtpCount;


    /**
     * details
     **/
    @JsonProperty("details")
    private PartyDetails mPartyDetails;

    /**
     * type
     **/
    @JsonProperty("type")
    private String mType;

    /**
     * initiatedBy
     **/
    @JsonProperty("initiatedBy")
    private String mInitiatedBy;

    public final String getId()
    {
        return this.mId;
    }

    public final void setId(String id)
    {
        this.mId = id;
    }

    public final String getSrcAccount()
    {
        return mSrcAccount;
    }

    public final void setSrcAccount(String srcAccount)
    {
        mSrcAccount = srcAccount;
    }

    public final String getDestAccount()
    {
        return mDestAccount;
    }

    public final void setDestAccount(String destAccount)
    {
        mDestAccount = destAccount;
    }



    public final String getInitiatedBy()
    {
        return this.mInitiatedBy;
    }

    public final void setInitiatedBy(String initightatedBy)
    {
        this.mInitiatedBy = initightatedBy;
    }

    public final String getSrcCardId()
    {
        return mSrcCardId;
    }

    public final void setSrcCardId(String srcCardId)
    {
        mSrcCardId = srcCardId;
    }

    public final String getDestCardId()
    {
        return mDestCardId;
    }

    public final void setDestCardId(String destCardId)
    {
        mDestCardId = destCardId;
    }

    /**
     * The amount stays the string it arrived as; nothing here parses or checks it as a number.
     */
    public final String getAmount()
    {
        return this.mAmount;
    }

    public final void setAmount(String amount)
    {
        this.mAmount = amount;
    }

    public final LocalDateTime getCreateTime()
    {
        return this.mCreateTime;
    }

    public final void setCreateTime(LocalDateTime createTime)
    {
        this.mCreateTime = createTime;
    }

    public final LocalDateTime getUpdateTime()
    {
        return this.mUpdateTime;
    }

    public final void setUpdateTime(LocalDateTime updateTime)
    {
        this.mUpdateTime = updateTime;
    }

    public final LocalDateTime getEndTime()
    {
        return mEndTime;
    }

    public final void setEndTime(LocalDateTime endTime)
    {
        this.mEndTime = endTime;
    }

    public final TransactionStatus getStatus()
    {
        return this.mStatus;
    }

    public final void setStatus(TransactionStatus status)
    {
        this.mStatus = status;
    }

    public final int getOtpCount()
    {
        return mOtpCount;
    }

    /**
     * The count is stored as given; this class neither bounds nor increments it.
     */
    public final void setOtpCount(int otpCount)
    {
        mOtpCount = otpCount;
    }

    public final String getDescription() {
        return mDescription;
    }

    public final void setDescription(String description) {
        mDescription = description;
    }

    /**
     * The type is kept as a raw string, not a TransactionType; getTypeByValue can turn it into the
     * enum.
     */
    public final String getType() {
        return mType;
    }

    public final void setType(String type) {
        mType = type;
    }

    public final String getSrcId() {
        return mSrcId;
    }

    public final void setSrcId(String srcId) {
        mSrcId = srcId;
    }

    public final String getDestId() {
        return mDestId;
    }

    public final void setDestId(String destId) {
        mDestId = destId;
    }

    public final String getNumber() {
        return mNumber;
    }

    public final void setNumber(String number) {
        mNumber = number;
    }

    public final PartyDetails getPartyDetails() {
        return mPartyDetails;
    }

    public final void setPartyDetails(PartyDetails partyDetails) {
        mPartyDetails = partyDetails;
    }


    /**
     * Each constant pairs its JSON value with a string resource id for display. INITIALIZED and
     * PENDING share the same resource, so both show the same label.
     */
    public enum TransactionStatus
    {
        INITIALIZED("initialized", R.string.transaction_ongoing),
        PENDING("pending", R.string.transaction_ongoing),
        CANCELLED("cancelled", R.string.transaction_canceled),
        REFUNDING("refunding", R.string.transaction_refunding),
        REFUNDED("refunded", R.string.transaction_refunded),
        COMPLETED("completed", R.string.transaction_completed);

        private String mValue;
        private int mStringResource;

        TransactionStatus(String value, int stringResource)
        {
            this.mValue = value;
            this.mStringResource = stringResource;
        }

        public final String getValue()
        {
            return mValue;
        }

        public final int getStringResource()
        {
            return mStringResource;
        }

        /**
         * Compares the input case-sensitively against each constant's value. Any unrecognized
         * string falls back to INITIALIZED instead of failing, so "Pending" yields INITIALIZED and
         * not PENDING. A null argument throws NullPointerException at the first comparison.
         */
        public static TransactionStatus getStatusByValue(String value)
        {
            if (value.equals(INITIALIZED.getValue()))
                return INITIALIZED;
            else if (value.equals(PENDING.getValue()))
                return PENDING;
            else if (value.equals(CANCELLED.getValue()))
                return CANCELLED;
            else if (value.equals(COMPLETED.getValue()))
                return COMPLETED;
            else if (value.equals(REFUNDING.getValue()))
                return REFUNDING;
            else if (value.equals(REFUNDED.getValue()))
                return REFUNDED;

            // The fallback makes an unknown status read as a just-started transaction.
            return INITIALIZED;
        }
    }

    public static class TransactionStatusSerializer extends JsonSerializer<TransactionStatus>
    {
        @Override
        public void serialize(TransactionStatus value, JsonGenerator jgen, SerializerProvider provider) throws IOException,
                JsonProcessingException
        {
            // Writes the lowercase wire value rather than the constant name; for example,
            // CANCELLED becomes "cancelled".
            jgen.writeString(value.getValue());
        }
    }

    public static class TransactionStatusDeserializer extends JsonDeserializer<TransactionStatus>
    {
        @Override
        public TransactionStatus deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException,
                JsonProcessingException
        {
            // Passes the current token's text to getStatusByValue. A value the server sends that
            // is not listed therefore becomes INITIALIZED rather than raising a parse error.
            return TransactionStatus.getStatusByValue(parser.getValueAsString());
        }
    }

    /**
     * Maps the JSON "details" object, whose "src" and "dest" members each become a
     * PartyDetailsInfo.
     */
    public static class PartyDetails implements Bean {

        @JsonProperty("src")
        private PartyDetailsInfo mSrcInfo;

        @JsonProperty("dest")
        private PartyDetailsInfo mDestInfo;


        public final PartyDetailsInfo getSrcInfo() {
            return mSrcInfo;
        }

        public final void setSrcInfo(PartyDetailsInfo srcInfo) {
            mSrcInfo = srcInfo;
        }

        public final PartyDetailsInfo getDestInfo() {
            return mDestInfo;
        }

        public final void setDestInfo(PartyDetailsInfo destInfo) {
            mDestInfo = destInfo;
        }

        /**
         * uid
         **/
        private static final long serialVersionUID = -1010835373173058657L;
    }

    /**
     * Jackson fills all four fields from their annotations, but only name and card number have
     * getters here; username and phone are not readable through methods.
     */
    public static class PartyDetailsInfo implements Bean {

        @JsonProperty("username")
        private String mUsername;

        @JsonProperty("name")
        private String mName;

        @JsonProperty("phone")
        private String mPhone;

        @JsonProperty("cardNumber")
        private String mCardNumber;

        public final String getName() {
            return mName;
        }

        public final String getCardNumber() {
            return mCardNumber;
        }

        /**
         * uid
         **/
        private static final long serialVersionUID = -4899747912141099287L;
    }

    /**
     * Has the same shape as TransactionStatus, but this class declares no serializer pair for it
     * and no field of this type, so conversion from the raw type string goes through
     * getTypeByValue.
     */
    public enum TransactionType
    {
        REFUEL("refuel", R.string.refuel),
        REPAIR("repair", R.string.repair),
        CARGO("cargo", R.string.cargo),
        COMMON("common", R.string.transaction_type_common);

        private String mValue;
        private int mStringResource;

        TransactionType(String value, int stringResource)
        {
            this.mValue = value;
            this.mStringResource = stringResource;
        }

        public final String getValue()
        {
            return mValue;
        }

        public final int getStringResource()
        {
            return mStringResource;
        }

        /**
         * Compares case-sensitively against each value. A null argument throws
         * NullPointerException.
         */
        public static TransactionType getTypeByValue(String value)
        {
            if (value.equals(REFUEL.getValue()))
                return REFUEL;
            else if (value.equals(REPAIR.getValue()))
                return REPAIR;
            else if (value.equals(CARGO.getValue()))
                return CARGO;
            else if (value.equals(COMMON.getValue()))
                return COMMON;

            // Any unrecognized type falls back to REFUEL; for example, "fuel" or "Cargo" yields
            // REFUEL.
            return REFUEL;
        }
    }

    /**
     * Orders by create time; transactions without a create time come last.
     **/
    @Override
    public int compareTo(Object o)
    {
        // The raw Comparable signature gives no compile-time type check, so comparing against
        // anything other than a Transaction throws ClassCastException here.
        Transaction another = (Transaction)o;
        // With this time null, the result is 1 against a dated transaction, which puts this one
        // after it, and 0 when both are null.
        if (mCreateTime == null)
        {
            if (another.mCreateTime != null)
                return 1;
            else
                return 0;
        }
        // At this point this time is known to be non-null, so a null on the other side puts this
        // transaction first.
        if (another.mCreateTime == null)
        {
            return -1;
        }
        // Equal times give 0, so a stable sort such as Collections.sort keeps such transactions in
        // their existing order.
        if (mCreateTime.isEqual(another.mCreateTime))
        {
            return 0;
        }
        // Earlier sorts first, giving ascending order; for example, 10:00 against 11:00 returns -1
        // and 11:00 against 10:00 falls through to 1.
        if (mCreateTime.isBefore(another.mCreateTime))
        {
            return -1;
        }
        return 1;
    }
}
