/*
 * Stand-in for the app's backend: paying and collecting by phone. The counterpart's accounts, the payer's balances,
 * a transaction's start (init), signing with the accounts that pay it (create, which sends the payer an OTP), a new
 * OTP by SMS or voice, approval by that OTP (the figures move), cancel or refund, and a transaction's details, which
 * the history (HistoryApi) shows too.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Map;

final class TransactionApi {
    static final String BASE = "/mobile/v3_0_4";

    static void register(StubServer s) {
        s.route("POST", BASE + "/transaction/phonevalidate", TransactionApi::phoneValidate);
        s.route("POST", BASE + "/accountinfo/getAccountAmt", TransactionApi::balances);
        s.route("POST", BASE + "/transaction/init", TransactionApi::init);
        s.route("POST", BASE + "/transaction/create", TransactionApi::create);
        s.route("POST", BASE + "/transaction/otp", TransactionApi::sendOtp);
        s.route("POST", "/transaction/speech", TransactionApi::sendOtp);
        s.route("POST", BASE + "/transaction/approve", TransactionApi::approve);
        s.route("POST", BASE + "/transaction/refund", TransactionApi::refund);
        s.route("GET", BASE + "/transaction/{id}", TransactionApi::detail);
    }

    /** {sourcePhone, targetPhone, direction out|in}: the other party's accounts [{dfbName, dfbPhone, status "1" = usable}]. */
    static Reply phoneValidate(Call c) {
        User me = c.user();
        boolean out = "out".equals(c.required("direction"));
        User other = c.store.userByPhone(c.text(out ? "targetPhone" : "sourcePhone"));
        if (other == null) {
            return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No user with this phone number");
        }
        if (other == me) {
            return Reply.error(400, "ERR_INVALID_PARAMS", "A transaction needs another party");
        }
        return Reply.ok(Collections.singletonList(Reply.map("dfbName", other.name, "dfbPhone", other.phone,
                "status", "NORMAL".equals(other.frostStatus) ? "1" : "0")));
    }

    /** The caller's consumption (AF) and cash (CF) balances. */
    static Reply balances(Call c) {
        return Reply.ok(accountsOf(c.user()));
    }

    static Map<String, Object> accountsOf(User u) {
        return Reply.map("afAccount", Reply.map("amount", Account.money(u.account.available)),
                "cfAccount", Reply.map("amount", Account.money(u.account.cash)));
    }

    /**
     * {sourcePhone = payer, targetPhone = receiver, direction out (payer starts) | in (receiver starts, sourceCsc = the
     * payer's security code), amount (absent until the amount is given), description}: a pending transaction.
     */
    static Reply init(Call c) {
        User me = c.user();
        boolean out = "out".equalsIgnoreCase(c.required("direction"));
        User payer = c.store.userByPhone(c.text("sourcePhone"));
        User receiver = c.store.userByPhone(c.text("targetPhone"));
        if (payer == null || receiver == null) {
            return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No user with this phone number");
        }
        if (payer == receiver || me != (out ? payer : receiver)) {
            return Reply.error(403, "ERR_INVALID_PERMISSIONS", "User does not have appropriate permissions");
        }
        if (!out && !payer.account.csc.equals(c.text("sourceCsc"))) {
            return Reply.error(400, "ERR_INVALID_CSC", "安全码不匹配"); // the text the collect screen looks for
        }
        BigDecimal amount = c.text("amount").isEmpty() ? BigDecimal.ZERO : amount(c.text("amount"));
        Transaction t = c.store.addTransaction(payer, receiver, out ? "payer" : "receiver", amount);
        t.description = c.text("description");
        User other = out ? receiver : payer;
        return Reply.ok(Reply.map("txInitInfo", Reply.map("transactionId", t.id), "payerInfo", accountsOf(payer),
                "reference", t.id, "target", other.phone, "cardHolder", other.name, "cardNo", t.number));
    }

    /**
     * Signs a pending transaction: {transactionId, royalty_paramet "AF_<x>" | "CF_<x>" | "AF_<x>&&CF_<y>", totalAmount},
     * or, from the older screens, {reference = transactionId, amount, details}, paid from the consumption account.
     * The payer's accounts must cover their parts; the payer gets an OTP.
     */
    static Reply create(Call c) {
        boolean older = c.text("transactionId").isEmpty();
        Transaction t = pending(c, older ? c.required("reference") : c.required("transactionId"));
        BigDecimal total = amount(older ? c.text("amount") : c.text("totalAmount"));
        if (t.amount.signum() > 0 && t.amount.compareTo(total) != 0) {
            return Reply.error(400, "ERR_INVALID_AMOUNT", "The amount differs from the transaction's");
        }
        String royalty = older ? "AF_" + Account.money(total) : c.required("royalty_paramet");
        BigDecimal[] parts = parts(royalty);
        User payer = c.store.users.get(t.payerId);
        if (parts[0].add(parts[1]).compareTo(total) != 0) {
            return Reply.error(400, "ERR_INVALID_PARAMS", "The accounts' parts do not add up to the amount");
        }
        covered(payer.account, parts);
        t.amount = total;
        t.royalty = royalty;
        if (older) {
            t.description = c.text("details");
        }
        newOtp(c.store, t);
        return Reply.json(201, json(t));
    }

    /** {"transaction": id}: a new OTP for a pending transaction with its amount (by SMS, or read out by phone). */
    static Reply sendOtp(Call c) {
        Transaction t = pending(c, c.required("transaction"));
        if (t.royalty.isEmpty() && t.amount.signum() <= 0) {
            return Reply.error(409, "ERR_INVALID_STATUS", "The transaction is not signed yet");
        }
        newOtp(c.store, t);
        return Reply.json(201, Reply.map("transaction", t.id, "otpCount", t.otpCount));
    }

    /** {transactionId, otp}: the OTP last sent completes the transaction and moves the money. */
    static Reply approve(Call c) {
        Transaction t = pending(c, c.required("transactionId"));
        if (t.otp == null || !t.otp.equals(c.text("otp"))) {
            return Reply.error(400, "ERR_OTP_NOT_FOUND", "Invalid OTP");
        }
        BigDecimal[] parts = paidBy(t);
        covered(c.store.users.get(t.payerId).account, parts);
        move(c.store, t, parts, 1);
        t.otp = null;
        end(t, "COMPLETED");
        return Reply.json(201, json(t));
    }

    /**
     * {transactionId, status APPLICATION|AGREE, initiator PAYER|RECEIVER, reason}: either party cancels a pending
     * transaction; on a completed one the payer applies for a refund and the receiver agrees, which moves the money back.
     */
    static Reply refund(Call c) {
        User me = c.user();
        Transaction t = of(c, c.required("transactionId"));
        String initiator = c.required("initiator");
        if (!me.id.equals("PAYER".equals(initiator) ? t.payerId : "RECEIVER".equals(initiator) ? t.receiverId : null)) {
            return Reply.error(403, "ERR_INVALID_PERMISSIONS", "User does not have appropriate permissions");
        }
        String action = c.required("status");
        if ("PENDING".equals(t.status)) {
            t.otp = null;
            end(t, "CANCELLED");
        } else if ("COMPLETED".equals(t.status) && "APPLICATION".equals(action) && "PAYER".equals(initiator)) {
            t.status = "REFUNDING";
            t.updateTime = Message.now();
        } else if ("REFUNDING".equals(t.status) && "AGREE".equals(action) && "RECEIVER".equals(initiator)) {
            move(c.store, t, paidBy(t), -1);
            end(t, "REFUNDED");
        } else {
            return Reply.error(409, "ERR_INVALID_STATUS", "Not allowed in the transaction's status");
        }
        t.reason = c.text("reason");
        t.reasonBy = initiator;
        return Reply.ok(json(t));
    }

    static Reply detail(Call c) {
        return Reply.ok(json(of(c, c.group(1))));
    }

    /** The transaction as the app reads it (detail, history list, create, approve and withdrawal answers). */
    static Map<String, Object> json(Transaction t) {
        BigDecimal finalAmount = t.amount.subtract(t.fee);
        return Reply.map("id", t.id, "number", t.number, "src", t.payerId, "dest", t.receiverId,
                "phoneOfPayer", t.phoneOfPayer, "phoneOfReceiver", t.phoneOfReceiver, "status", t.status,
                "initiatedBy", t.initiatedBy, "description", t.description, "amount", Account.money(t.amount),
                "totalAmount", Account.money(t.amount), "feeAmount", Account.money(t.fee),
                "finalAmount", Account.money(finalAmount), "otpCount", t.otpCount, "type", t.type,
                "productType", t.productType, "typeDesc", t.typeDesc, "createTime", t.createTime,
                "updateTime", t.updateTime, "endTime", t.endTime,
                "nameOfMainSrc", t.nameOfPayer, "nameOfMainDest", t.nameOfReceiver, "nameOfSrc", t.nameOfPayer,
                "nameOfDest", t.nameOfReceiver,
                "refund", Reply.map("RECEIVER".equals(t.reasonBy) ? "refundOfReceiver" : "refundOfPayer", t.reason),
                "operator", "payer".equals(t.initiatedBy) ? t.payerId : t.receiverId, "version", t.version);
    }

    /** The transaction, which the caller must be a party to (else 404). */
    static Transaction of(Call c, String id) {
        User me = c.user();
        Transaction t = c.store.transaction(id);
        if (t == null || !t.involves(me.id)) {
            throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
        }
        return t;
    }

    private static Transaction pending(Call c, String id) {
        Transaction t = of(c, id);
        if (!"PENDING".equals(t.status)) {
            throw Reply.error(409, "ERR_INVALID_STATUS", "Not allowed in the transaction's status");
        }
        return t;
    }

    /** A new OTP, sent to the payer's phone. */
    private static void newOtp(Store store, Transaction t) {
        t.otp = store.sendCode(t.phoneOfPayer);
        t.otpCount++;
    }

    private static void end(Transaction t, String status) {
        t.status = status;
        t.updateTime = Message.now();
        t.endTime = t.updateTime;
        t.version++;
    }

    /** 400 unless the consumption and cash accounts cover their parts. */
    private static void covered(Account payer, BigDecimal[] parts) {
        if (parts[0].compareTo(payer.available) > 0 || parts[1].compareTo(payer.cash) > 0) {
            throw Reply.error(400, "ERR_INSUFFICIENT_FUNDS", "Insufficient funds");
        }
    }

    /** Moves the paid parts from the payer's accounts to the receiver's cash (sign -1: back again). */
    private static void move(Store store, Transaction t, BigDecimal[] parts, int sign) {
        Account payer = store.users.get(t.payerId).account;
        Account receiver = store.users.get(t.receiverId).account;
        BigDecimal s = BigDecimal.valueOf(sign);
        payer.available = payer.available.subtract(parts[0].multiply(s));
        payer.cash = payer.cash.subtract(parts[1].multiply(s));
        receiver.cash = receiver.cash.add(t.amount.subtract(t.fee).multiply(s));
    }

    /** What pays it: the signed parts, or, unsigned, the whole amount from the consumption account. */
    private static BigDecimal[] paidBy(Transaction t) {
        return t.royalty.isEmpty() ? new BigDecimal[] {t.amount, BigDecimal.ZERO} : parts(t.royalty);
    }

    /** "AF_<x>&&CF_<y>" → {x, y}; a part left out is 0. */
    static BigDecimal[] parts(String royalty) {
        BigDecimal[] parts = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (String part : royalty.split("&&")) {
            if (part.startsWith("AF_") || part.startsWith("CF_")) {
                parts[part.startsWith("AF_") ? 0 : 1] = amount(part.substring(3));
            } else {
                throw Reply.error(400, "ERR_INVALID_PARAMS", "Invalid royalty_paramet");
            }
        }
        return parts;
    }

    /** A positive amount in yuan, to the fen. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw Reply.error(400, "ERR_INVALID_AMOUNT", "Invalid amount");
    }
}
