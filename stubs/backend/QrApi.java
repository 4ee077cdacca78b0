/*
 * Stand-in for the app's backend: QR payments. A user's code (scan message) names the user's card; a scan looks the
 * card's holder up, and the payer creates a signed transaction (Store.transactions) and approves it with its OTP; the
 * phone check, balances, OTP and details are TransactionApi's, shared with the phone flow. A receiver who scanned a
 * pay code pushes the amount to the code's owner (kept on the scan: the push SDK that would deliver it can't be had).
 */
package backend;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

final class QrApi {

    static void register(StubServer s) {
        s.route("POST", "/mobile/v3_0_4/scanmessage", QrApi::scanMessage);
        s.route("POST", "/mobile/v3_0_4/pushinit", QrApi::pushInit);
        s.route("POST", "/mobile/v3_0_4/push", QrApi::push);
        s.route("GET", "/card/user/{card}", QrApi::cardHolder);
        s.route("POST", "/mobile/v3_0_4/transaction/im/create", QrApi::create);
        s.route("POST", "/mobile/v3_0_4/transaction/im/approve", TransactionApi::approve);
    }

    /** The user's card number (the one the other version's card details give). */
    static String cardOf(Store store, User u) {
        return UserApi.cardNumber(u);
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

    /** The holder of a card: {loginId, phoneNumber, cardNumber, fullName, cardCsc}. */
    static Reply cardHolder(Call c) {
        c.user();
        for (User u : c.store.users.values()) {
            if (cardOf(c.store, u).equals(c.group(1))) {
                return Reply.ok(Reply.map("loginId", u.phone, "phoneNumber", u.phone, "cardNumber", cardOf(c.store, u),
                        "fullName", u.name, "cardCsc", u.account.csc));
            }
        }
        throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No such card");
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
        BigDecimal amount = TransactionApi.amount(c.required("totalAmount"));
        BigDecimal[] split = TransactionApi.parts(c.required("royalty_paramet"));
        if (split[0].add(split[1]).compareTo(amount) != 0) {
            throw Reply.error(400, "ERR_INVALID_PARAMS", "The accounts' parts do not make up the amount");
        }
        if (split[0].compareTo(payer.account.available) > 0 || split[1].compareTo(payer.account.cash) > 0) {
            throw Reply.error(400, "ERR_PAYER_ACCOUNT_NOT_ENOUGH_FUNDS", "Insufficient funds");
        }
        Transaction t = c.store.addTransaction(payer, receiver, "payer", amount);
        t.description = c.text("description");
        t.royalty = c.required("royalty_paramet");
        return Reply.json(201, Reply.map("id", t.id, "number", t.number, "status", t.status));
    }
}
