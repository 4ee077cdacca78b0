/*
 * Stand-in for the app's backend: the transaction history (list with its filters and paging, one transaction's
 * detail) and paying a pending transaction with a one-time code sent to the payer's phone.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class HistoryApi {
    /** The kinds of transaction each history filter (the app's newType) shows; "other" is all the rest. */
    static final List<String> ORDERS = Arrays.asList("order", "order_immediate");
    static final List<String> REPAYMENTS = Arrays.asList("billing", "offline_pay", "self_repay", "return_principal",
            "reduce_principal", "fee_offset", "fee_offset_selfrepay", "daily_offset_selfrepay", "daily_offset",
            "return_fee", "return_daily_fee");
    static final List<String> WITHDRAWALS = Arrays.asList("order_settlement", "settlement", "cf_settlement");
    static final List<String> TRANSFERS = Arrays.asList("transfer", "cf_purchase");

    static void register(StubServer s) {
        s.route("GET", "/mobile/v3_0_4/transaction", HistoryApi::list);
        s.route("GET", "/mobile/v3_0_4/transaction/{id}", HistoryApi::detail);
        s.route("POST", "/mobile/v3_0_4/transaction/otp", HistoryApi::sendOtp);
        s.route("POST", "/mobile/v3_0_4/transaction/approve", HistoryApi::approve);
    }

    /**
     * ?participant_id_me=me (or receiver_id_me, payer_id_me)&newType=all|inorout|billing|settle|transfer|other
     * &sort=-update_time, paged by Range; 204 when nothing matches.
     */
    static Reply list(Call c) {
        User u = c.user();
        String kind = c.param("newType") == null ? "all" : c.param("newType");
        List<Object> rows = new ArrayList<>();
        for (Transaction t : c.store.transactions) {
            boolean mine = c.param("receiver_id_me") != null ? u.id.equals(t.dest)
                    : c.param("payer_id_me") != null ? u.id.equals(t.src) : t.involves(u.id);
            if (mine && ofKind(t.type, kind)) {
                rows.add(0, t.json()); // newest first
            }
        }
        if (rows.isEmpty()) {
            return Reply.noContent();
        }
        return Reply.page(c, rows).header("CurrentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    static boolean ofKind(String type, String kind) {
        switch (kind) {
        case "inorout":
            return ORDERS.contains(type);
        case "billing":
            return REPAYMENTS.contains(type);
        case "settle":
            return WITHDRAWALS.contains(type);
        case "transfer":
            return TRANSFERS.contains(type);
        case "other":
            return !ORDERS.contains(type) && !REPAYMENTS.contains(type) && !WITHDRAWALS.contains(type)
                    && !TRANSFERS.contains(type);
        default:
            return true;
        }
    }

    static Reply detail(Call c) {
        return Reply.ok(mine(c, c.group(1)).json());
    }

    /** {"transaction":"<id>"}: sends a code for a pending transaction to its payer's phone; 201. */
    static Reply sendOtp(Call c) {
        Transaction t = pending(c, c.required("transaction"));
        c.store.sendCode(t.phoneOfPayer);
        t.otpCount++;
        return Reply.json(201, t.json());
    }

    /** {"otp","transactionId"}: the payer confirms with the code; the money moves and the transaction completes; 201. */
    static Reply approve(Call c) {
        Transaction t = pending(c, c.required("transactionId"));
        if (!c.store.useCode(t.phoneOfPayer, c.text("otp"))) {
            return Reply.error(400, "ERR_OTP_NOT_FOUND", "Otp cannot be found");
        }
        User payer = c.store.users.get(t.src);
        User receiver = c.store.users.get(t.dest);
        if (payer != null) {
            payer.account.available = payer.account.available.subtract(t.totalAmount);
        }
        if (receiver != null) {
            receiver.account.cash = receiver.account.cash.add(t.totalAmount.subtract(t.feeAmount));
        }
        t.status = "COMPLETED";
        t.updateTime = Message.now();
        t.version++;
        return Reply.json(201, t.json());
    }

    /** The transaction, when the caller is a party to it; else 404. */
    static Transaction mine(Call c, String id) {
        User u = c.user();
        for (Transaction t : c.store.transactions) {
            if (t.id.equals(id) && t.involves(u.id)) {
                return t;
            }
        }
        throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
    }

    static Transaction pending(Call c, String id) {
        Transaction t = mine(c, id);
        if (!"PENDING".equals(t.status)) {
            throw Reply.error(409, "ERR_TRANSACTION_STATUS_INVALID", "The transaction is not pending");
        }
        return t;
    }
}
