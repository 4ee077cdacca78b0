/*
 * Stand-in for the app's backend: one transaction between a payer and a receiver (amounts in yuan), as created by
 * the phone or QR flows, approved by its OTP, cancelled or refunded. Store.transactions holds them all.
 */
package backend;

import java.math.BigDecimal;

public final class Transaction {
    public final String id;
    /** The number shown to users. */
    public final String number;
    /** User ids of the two parties. */
    public final String payerId;
    public final String receiverId;
    /** The parties' names as the app shows them. */
    public final String nameOfPayer;
    public final String nameOfReceiver;
    public final String phoneOfPayer;
    public final String phoneOfReceiver;
    /** "payer" or "receiver": who started it. */
    public final String initiatedBy;
    public BigDecimal amount = BigDecimal.ZERO;
    public BigDecimal fee = BigDecimal.ZERO;
    public String description = "";
    /** PENDING, COMPLETED, CANCELLED, REFUNDING or REFUNDED. */
    public String status = "PENDING";
    /** How it is paid: "AF_<x>", "CF_<x>" or "AF_<x>&&CF_<y>" (consumption and cash account); "" until signed. */
    public String royalty = "";
    /** PHONE or QR. */
    public String channel = "PHONE";
    /** The OTP last sent for it, until used; otpCount counts the ones sent. */
    public String otp;
    public int otpCount;
    /** Why it was cancelled or refunded. */
    public String reason = "";
    /** Times as the app parses them, yyyy-MM-dd'T'HH:mm:ss; endTime "" until it ends. */
    public String createTime;
    public String updateTime;
    public String endTime = "";
    public long version = 1;

    public Transaction(String id, String number, User payer, User receiver, String initiatedBy, String now) {
        this.id = id;
        this.number = number;
        this.payerId = payer.id;
        this.receiverId = receiver.id;
        this.phoneOfPayer = payer.phone;
        this.phoneOfReceiver = receiver.phone;
        this.nameOfPayer = payer.name;
        this.nameOfReceiver = receiver.name;
        this.initiatedBy = initiatedBy;
        this.createTime = now;
        this.updateTime = now;
    }
}
