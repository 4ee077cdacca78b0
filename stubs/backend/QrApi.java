/*
 * Stand-in for the app's backend: QR payments. A user's code (scan message) names the user's card; a scan looks the
 * card's holder up, checks the two parties, and the payer creates a transaction (Store.transactions), asks for its OTP
 * and approves it with that OTP, which moves the money. A receiver who scanned a pay code pushes the amount to the
 * code's owner (kept on the scan: the push SDK that would deliver it can't be had here).
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class QrApi {

    static void register(StubServer s) {
        s.route("POST", "/mobile/v3_0_4/scanmessage", QrApi::scanMessage);
        s.route("POST", "/mobile/v3_0_4/pushinit", QrApi::pushInit);
        s.route("POST", "/mobile/v3_0_4/push", QrApi::push);
        s.route("GET", "/card/user/{card}", QrApi::cardHolder);
        s.route("POST", "/mobile/v3_0_4/transaction/phonevalidate", QrApi::phoneValidate);
        s.route("POST", "/mobile/v3_0_4/accountinfo/getAccountAmt", QrApi::accountAmounts);
        s.route("POST", "/mobile/v3_0_4/transaction/im/create", QrApi::create);
        s.route("POST", "/mobile/v3_0_4/transaction/otp", QrApi::otp);
        s.route("POST", "/mobile/v3_0_4/transaction/im/approve", QrApi::approve);
        s.route("GET", "/mobile/v3_0_4/transaction/{id}", QrApi::detail);
    }

    /** The user's card number, issued on first use. */
    static String cardOf(Store store, User u) {
        for (Map.Entry<String, String> card : store.cards.entrySet()) {
            if (card.getValue().equals(u.id)) {
                return card.getKey();
            }
        }
        String number = "62" + store.digits(14);
        store.cards.put(number, u.id);
        return number;
    }

    /** {type: pay|receiver} → a new code for the caller's card: {scanNumber, cardNumber, cardCode, scanTime, status}. */
    static Reply scanMessage(Call c) {
        User u = c.user();
        String type = c.required("type");
        if (!"pay".equals(type) && !"receiver".equals(type)) {
            throw Reply.error(400, "ERR_INVALID_PARAMS", "Unknown code type: " + type);
        }
        String scanNumber = c.store.digits(18);
        Map<String, String> scan = new HashMap<>();
        scan.put("owner", u.id);
        scan.put("type", type);
        c.store.scans.put(scanNumber, scan);
        return Reply.ok(Reply.map("scanNumber", scanNumber, "cardNumber", cardOf(c.store, u), "cardCode", u.account.csc,
                "scanTime", Message.now(), "status", "VALID"));
    }

    /** ?deviceId= the push registration of the caller's device: 200 with an empty object. */
    static Reply pushInit(Call c) {
        c.user();
        if (c.param("deviceId") == null || c.param("deviceId").isEmpty()) {
            throw Reply.error(400, "ERR_MISSING_PARAM", "Missing parameter: deviceId");
        }
        return Reply.ok(Reply.map());
    }

    /** {msgBody: "<JSON text>", scanNumber} for a pay code: kept on that code for its owner. */
    static Reply push(Call c) {
        c.user();
        Map<String, String> scan = c.store.scans.get(c.required("scanNumber"));
        if (scan == null || !"pay".equals(scan.get("type"))) {
            throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No such pay code");
        }
        scan.put("push", c.required("msgBody"));
        return Reply.ok(Reply.map());
    }

    /** The holder of a card: {phoneNumber, fullName, cardCsc}. */
    static Reply cardHolder(Call c) {
        c.user();
        String id = c.store.cards.get(c.group(1));
        User holder = id == null ? null : c.store.users.get(id);
        if (holder == null) {
            throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No such card");
        }
        return Reply.ok(Reply.map("phoneNumber", holder.phone, "fullName", holder.name, "cardCsc", holder.account.csc));
    }

    /**
     * {sourcePhone, targetPhone, direction: out|in}: the caller pays (out) or collects (in); the answer lists the other
     * party's accounts [{dfbName, dfbPhone, status: "1" usable}].
     */
    static Reply phoneValidate(Call c) {
        User u = c.user();
        boolean out = "out".equals(c.required("direction"));
        String mine = c.required(out ? "sourcePhone" : "targetPhone");
        User other = c.store.userByPhone(c.required(out ? "targetPhone" : "sourcePhone"));
        if (!u.phone.equals(mine)) {
            throw Reply.error(403, "ERR_INVALID_PERMISSIONS", "User does not have appropriate permissions");
        }
        if (other == null || other == u) {
            throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No other user with this phone");
        }
        List<Object> accounts = new ArrayList<>();
        accounts.add(Reply.map("dfbName", other.name, "dfbPhone", other.phone,
                "status", "NORMAL".equals(other.frostStatus) ? "1" : "0"));
        return Reply.json(200, accounts);
    }

    /** The caller's consumption (available) and cash accounts: {afAccount:{amount}, cfAccount:{amount}}. */
    static Reply accountAmounts(Call c) {
        Account a = c.user().account;
        return Reply.ok(Reply.map("afAccount", Reply.map("amount", Account.money(a.available)),
                "cfAccount", Reply.map("amount", Account.money(a.cash))));
    }

    /** {sourcePhone (the caller, who pays), targetPhone, totalAmount, description, royalty_paramet, channel} → 201 {id}. */
    static Reply create(Call c) {
        User payer = c.user();
        if (!payer.phone.equals(c.required("sourcePhone"))) {
            throw Reply.error(403, "ERR_TX_PAYER_NOT_LOGGED_USER", "The payer is not the logged-in user");
        }
        User receiver = c.store.userByPhone(c.required("targetPhone"));
        if (receiver == null || receiver == payer) {
            throw Reply.error(404, "ERR_RECEIVER_NOT_FOUND", "No other user with this phone");
        }
        BigDecimal amount = amount(c.required("totalAmount"));
        BigDecimal[] split = split(c.required("royalty_paramet"));
        if (split[0].add(split[1]).compareTo(amount) != 0) {
            throw Reply.error(400, "ERR_INVALID_PARAMS", "The accounts' parts do not make up the amount");
        }
        covered(payer, split);
        Transaction t = c.store.addTransaction(payer, receiver, "PAYER", amount);
        t.description = c.text("description");
        t.royalty = c.required("royalty_paramet");
        t.channel = "QR";
        return Reply.json(201, Reply.map("id", t.id, "number", t.number, "status", t.status));
    }

    /** {transaction: id} → a new OTP for the payer (kept in the transaction, as an SMS would bring it): 201. */
    static Reply otp(Call c) {
        Transaction t = pending(c, c.required("transaction"));
        t.otp = c.store.digits(6);
        t.otpCount++;
        return Reply.json(201, Reply.map("id", t.id, "otpCount", t.otpCount));
    }

    /** {otp, transactionId, channel}: a right OTP completes the transaction and moves the money → {id}. */
    static Reply approve(Call c) {
        Transaction t = pending(c, c.required("transactionId"));
        if (t.otp == null || !t.otp.equals(c.required("otp"))) {
            throw Reply.error(400, "ERR_OTP_NOT_FOUND", "The OTP is wrong or expired");
        }
        User payer = c.store.users.get(t.payerId);
        BigDecimal[] split = split(t.royalty);
        covered(payer, split);
        payer.account.available = payer.account.available.subtract(split[0]);
        payer.account.cash = payer.account.cash.subtract(split[1]);
        User receiver = c.store.users.get(t.receiverId);
        receiver.account.cash = receiver.account.cash.add(t.amount.subtract(t.fee));
        t.otp = null;
        t.status = "COMPLETED";
        t.updateTime = t.endTime = Message.now();
        return Reply.ok(Reply.map("id", t.id, "status", t.status));
    }

    /** One of the caller's transactions, as the detail screens read it. */
    static Reply detail(Call c) {
        User u = c.user();
        Transaction t = c.store.transaction(c.group(1));
        if (t == null || !u.id.equals(t.payerId) && !u.id.equals(t.receiverId)) {
            throw Reply.error(404, "ERR_TX_NOT_FOUND_OR_GET_NOT_ALLOWED", "Searched entity not found");
        }
        return Reply.ok(Reply.map("id", t.id, "number", t.number, "src", t.payerId, "dest", t.receiverId,
                "phoneOfPayer", t.phoneOfPayer, "phoneOfReceiver", t.phoneOfReceiver, "nameOfMainSrc", t.nameOfPayer,
                "nameOfMainDest", t.nameOfReceiver, "initiatedBy", t.initiatedBy.toLowerCase(), "status", t.status,
                "description", t.description, "totalAmount", Account.money(t.amount), "feeAmount", Account.money(t.fee),
                "finalAmount", Account.money(t.amount.subtract(t.fee)), "otpCount", t.otpCount, "type", t.channel,
                "createTime", t.createTime, "updateTime", t.updateTime, "endTime", t.endTime));
    }

    /** The caller's own pending transaction as its payer; else 404 (none), 403 (not the payer) or 409 (not pending). */
    private static Transaction pending(Call c, String id) {
        User u = c.user();
        Transaction t = c.store.transaction(id);
        if (t == null) {
            throw Reply.error(404, "ERR_TX_NOT_FOUND_OR_GET_NOT_ALLOWED", "Searched entity not found");
        }
        if (!u.id.equals(t.payerId)) {
            throw Reply.error(403, "ERR_TX_PAYER_NOT_LOGGED_USER", "The payer is not the logged-in user");
        }
        if (!"PENDING".equals(t.status)) {
            throw Reply.error(409, "ERR_TX_NOT_PENDING_STATE", "The transaction is " + t.status);
        }
        return t;
    }

    /** 400 unless the payer's consumption (available) and cash accounts hold their parts. */
    private static void covered(User payer, BigDecimal[] split) {
        if (split[0].compareTo(payer.account.available) > 0 || split[1].compareTo(payer.account.cash) > 0) {
            throw Reply.error(400, "ERR_PAYER_ACCOUNT_NOT_ENOUGH_FUNDS", "Insufficient funds");
        }
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw Reply.error(400, "ERR_TX_AMOUNT_INVALID", "Invalid amount: " + text);
    }

    /** "AF_x", "CF_y" or "AF_x&&CF_y" → {x, y}. */
    private static BigDecimal[] split(String royalty) {
        BigDecimal[] parts = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (String part : royalty.split("&&")) {
            if (part.startsWith("AF_") || part.startsWith("CF_")) {
                parts[part.startsWith("AF_") ? 0 : 1] = amount(part.substring(3));
            } else {
                throw Reply.error(400, "ERR_INVALID_PARAMS", "Invalid royalty_paramet: " + royalty);
            }
        }
        return parts;
    }
}
