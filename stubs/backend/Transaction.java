/*
 * Stand-in for the app's backend: one transaction between two parties (an order, a repayment, a withdrawal …), as the
 * transaction history lists it. Amounts in yuan.
 */
package backend;

import java.math.BigDecimal;
import java.util.Map;

public final class Transaction {
    public final String id;
    public final String number;
    /** order, order_immediate, self_repay, settlement … (the app's tag). */
    public String type;
    /** dfb, qyd, yhc, ckk (the app's product). */
    public String productType = "dfb";
    /** PENDING, CANCELLED, COMPLETED, REFUNDING, REFUNDED. */
    public String status = "COMPLETED";
    /** Paying and receiving user ids; for a repayment or withdrawal the other side is the platform. */
    public String src;
    public String dest;
    public String phoneOfPayer = "";
    public String phoneOfReceiver = "";
    public String nameOfSrc = "";
    public String nameOfDest = "";
    public BigDecimal totalAmount;
    public BigDecimal feeAmount = BigDecimal.ZERO;
    public String description = "";
    /** What the history shows as the row's kind, e.g. "Withdrawal". */
    public String typeDesc = "";
    /** PAYER or RECEIVER. */
    public String initiatedBy = "PAYER";
    public int otpCount;
    public long version = 1;
    /** yyyy-MM-dd'T'HH:mm:ss, as the app parses it. */
    public String createTime = Message.now();
    public String updateTime = createTime;
    /** Why it was cancelled or refunded, and by which side. */
    public String refundReason = "";
    public String refundBy = "";

    Transaction(String id, String number, String type, String src, String dest, BigDecimal amount) {
        this.id = id;
        this.number = number;
        this.type = type;
        this.src = src;
        this.dest = dest;
        this.totalAmount = amount;
    }

    boolean involves(String userId) {
        return userId.equals(src) || userId.equals(dest);
    }

    Map<String, Object> json() {
        Map<String, Object> m = Reply.map("id", id, "number", number, "type", type, "productType", productType,
                "status", status, "src", src, "dest", dest, "phoneOfPayer", phoneOfPayer, "phoneOfReceiver", phoneOfReceiver,
                "nameOfSrc", nameOfSrc, "nameOfDest", nameOfDest, "nameOfMainSrc", nameOfSrc, "nameOfMainDest", nameOfDest,
                "totalAmount", Account.money(totalAmount), "amount", Account.money(totalAmount),
                "feeAmount", Account.money(feeAmount), "finalAmount", Account.money(totalAmount.subtract(feeAmount)),
                "description", description, "typeDesc", typeDesc, "initiatedBy", initiatedBy, "otpCount", otpCount,
                "version", version, "createTime", createTime, "updateTime", updateTime,
                "operator", "PAYER".equals(initiatedBy) ? src : dest);
        if (!refundReason.isEmpty()) {
            m.put("refund", Reply.map("PAYER".equals(refundBy) ? "refundOfPayer" : "refundOfReceiver", refundReason));
        }
        return m;
    }
}
