/*
 * Stand-in for the app's backend: the transaction history, a list with its filters and paging, of every transaction
 * in Store.transactions as TransactionApi answers it; a transaction's detail, its one-time code and approval are
 * TransactionApi's.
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
            boolean mine = c.param("receiver_id_me") != null ? u.id.equals(t.receiverId)
                    : c.param("payer_id_me") != null ? u.id.equals(t.payerId) : t.involves(u.id);
            if (mine && ofKind(t.type, kind)) {
                rows.add(0, TransactionApi.json(t)); // newest first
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
}
