/*
 * Reads the server's reply to starting a transaction: card number, card holder, target and
 * reference. Jackson fills these from the annotated JSON fields, and they are read through getters
 * only. They are the same four values TransactionCreateBean has setters for.
 */
package com.norrilor.kypay.persistance.bean.transaction;

import com.norrilor.kypay.persistance.bean.Bean;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * TransactionInitResult class
 **/

public class TransactionInitResult implements Bean
{

    @JsonProperty("cardNo")
    private String mCardNo;

    public final String getCardNo() { return mCardNo;}

    @JsonProperty("cardHolder")
    private String mCardHolder;

    public final String getCardHolder() { return mCardHolder;}

    @JsonProperty("target")
    private String mTarget;

    public final String getTarget() { return mTarget;}

    @JsonProperty("reference")
    private String mReference;

    public final String getReference() { return mReference;}

    /**
     * uid
     **/
    private static final long serialVersionUID = 2976877834524702617L;
}
