/*
 * Carries a refund request to the server as JSON: transaction id, initiator, status and reason.
 * Each value is set through a setter and read by Jackson from the annotated private fields.
 */
package com.norrilor.kypay.persistance.bean.transaction;

import com.norrilor.kypay.persistance.bean.Bean;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * TransactionRefundBean class
 **/
public class TransactionRefundBean implements Bean
{

    /**
     * transactionId
     **/
    @JsonProperty("transactionId")
    private String mTransactionId;

    @JsonProperty("initiator")
    private String mInitiator;

    @JsonProperty("status")
    private String mStatus;

    @JsonProperty("reason")
    private String mReason;

    public final void setTransactionId(String transactionId)
    {
        mTransactionId = transactionId;
    }

    public final void setInitiator(String initiator)
    {
        mInitiator = initiator;
    }

    /**
     * Here the status is a free string, not a TransactionStatus, so no value mapping or fallback
     * is applied; the caller's text is sent as given.
     */
    public final void setStatus(String status)
    {
        mStatus = status;
    }

    public final void setReason(String reason)
    {
        mReason = reason;
    }

    /**
     * uid
     **/
    private static final long serialVersionUID = -2684499281490220924L;
}
