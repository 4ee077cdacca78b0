/*
 * Stand-in for the app's backend: one transaction between a payer and a receiver (amounts in yuan), as created by
 * the phone or QR flows, approved by its OTP, cancelled or refunded, or as the account records a repayment or a
 * withdrawal (the platform receives). Store.transactions holds them all; the history lists them.
 */
package backend;

import java.math.BigDecimal;

public final class Transaction {
    /** The receiving side of a repayment or withdrawal. */
    public static final String PLATFORM = "platform";
    public final String id;
    /** The number shown to users. */
    public final String number;
    /** User ids of the two parties (receiverId PLATFORM for a repayment or withdrawal). */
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
    /** The history's kind: order (paid by phone or QR), self_repay, settlement … (the app's tag). */
    public String type = "order";
    /** dfb, qyd, yhc, ckk (the app's product). */
    public String productType = "dfb";
    /** What the history shows as the row's kind, e.g. "Withdrawal". */
    public String typeDesc = "";
    /** PENDING, COMPLETED, CANCELLED, REFUNDING or REFUNDED. */
    public String status = "PENDING";
    /** How it is paid: "AF_<x>", "CF_<x>" or "AF_<x>&&CF_<y>" (consumption and cash account); "" until signed
     * (unsigned, it is paid in full from the consumption account, as an order the history lists). */
    public String royalty = "";
    /** The OTP last sent for it, until used; otpCount counts the ones sent. */
    public String otp;
    public int otpCount;
    /** Why it was cancelled or refunded, and by which side (PAYER or RECEIVER). */
    public String reason = "";
    public String reasonBy = "";
    /** Times as the app parses them, yyyy-MM-dd'T'HH:mm:ss; endTime "" until it ends. */
    public String createTime;
    public String updateTime;
    public String endTime = "";
    public long version = 1;

    public Transaction(String id, String number, User payer, User receiver, String initiatedBy, String now) {
        this.id = id;
        this.number = number;
        this.payerId = payer.id;
        this.receiverId = receiver == null ? PLATFORM : receiver.id;
        this.phoneOfPayer = payer.phone;
        this.phoneOfReceiver = receiver == null ? "" : receiver.phone;
        this.nameOfPayer = payer.name;
        this.nameOfReceiver = receiver == null ? "" : receiver.name;
        this.initiatedBy = initiatedBy;
        this.createTime = now;
        this.updateTime = now;
    }

    boolean involves(String userId) {
        return userId.equals(payerId) || userId.equals(receiverId);
    }
}
