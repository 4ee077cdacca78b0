/*
 * Carries a transaction id and a one-time password to the server as the JSON fields transactionId
 * and otp. The class offers setters only, and Jackson reads the private fields through their
 * annotations.
 */
package com.norrilor.kypay.persistance.bean.transaction;

import com.norrilor.kypay.persistance.bean.Bean;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TransactionApproveBean implements Bean {


    @JsonProperty("transactionId")
    private String mTransactionId;

    @JsonProperty("otp")
    private String mOtp;

    public final void setOtp(String otp) {
        mOtp = otp;
    }

    public final void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    /**
     * uid
     **/
    private static final long serialVersionUID = 988073453533045126L;
}
