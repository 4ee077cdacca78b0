/*
 * Stand-in for the app's backend: the other version's reading of the transactions (Store.transactions, which the
 * phone and QR flows create): the user's list in pages and one transaction, in that version's bean shape (status in
 * lower case, the parties' names and cards under details); a transaction's review by its payer; and who holds a card
 * (the scanned code's card number). Init, sign, OTP, approval, cancel and refund go to the shared paths of
 * TransactionApi.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OtherTransactionApi {
    private static final Pattern RANGE = Pattern.compile("entities=(\\d+)-(\\d+)");

    static void register(StubServer s) {
        s.route("GET", "/transaction", OtherTransactionApi::list);
        s.route("GET", "/transaction/review/{id}", OtherTransactionApi::review);
        s.route("PUT", "/transaction/review", OtherTransactionApi::rate);
        s.route("GET", "/transaction/{id}", OtherTransactionApi::detail);
    }

    /** The caller's transactions, newest first; Range: entities=a-b (1-based) answers Content-Range: entities a-b/total. */
    static Reply list(Call c) {
        User me = c.user();
        List<Object> rows = new ArrayList<>();
        for (Transaction t : c.store.transactions) {
            if (me.id.equals(t.payerId) || me.id.equals(t.receiverId)) {
                rows.add(0, json(c.store, t));
            }
        }
        int from = 1;
        int to = rows.size();
        Matcher range = RANGE.matcher(c.header("Range") == null ? "" : c.header("Range"));
        if (range.matches()) {
            from = Integer.parseInt(range.group(1));
            to = Math.min(Integer.parseInt(range.group(2)), rows.size());
        }
        List<Object> page = from <= to ? rows.subList(from - 1, to) : new ArrayList<>();
        return Reply.ok(page).header("Content-Range", "entities " + (page.isEmpty() ? "*" : from + "-" + to) + "/" + rows.size());
    }

    static Reply detail(Call c) {
        return Reply.ok(json(c.store, TransactionApi.of(c, c.group(1))));
    }

    /** The review of one of the caller's transactions: "pending" (rating "none") until its payer rates it. */
    static Reply review(Call c) {
        return Reply.ok(reviewOf(c.store, TransactionApi.of(c, c.group(1))));
    }

    /** {transactionId, rating good|medium|bad, comment}: the payer rates a completed transaction, once. */
    static Reply rate(Call c) {
        Transaction t = TransactionApi.of(c, c.required("transactionId"));
        Map<String, Object> review = reviewOf(c.store, t);
        if (!"COMPLETED".equals(t.status) || !c.user().id.equals(t.payerId) || !"pending".equals(review.get("status"))) {
            throw Reply.error(409, "ERR_INVALID_STATUS", "Only the payer rates a completed transaction, once");
        }
        String rating = c.required("rating");
        if (!List.of("good", "medium", "bad").contains(rating)) {
            throw Reply.error(400, "ERR_INVALID_PARAMS", "Unknown rating: " + rating);
        }
        review.put("rating", rating);
        review.put("comment", c.text("comment"));
        review.put("status", "completed");
        review.put("updateTime", Message.now());
        review.put("version", (Integer) review.get("version") + 1);
        return Reply.ok(review);
    }

    private static Map<String, Object> reviewOf(Store store, Transaction t) {
        return store.reviews.computeIfAbsent(t.id, id -> Reply.map("id", "r-" + id, "transactionId", id, "userId",
                t.payerId, "rating", "none", "comment", "", "status", "pending", "createTime", Message.now(),
                "updateTime", Message.now(), "version", 1));
    }

    /** The transaction as the other version's Transaction bean reads it; no endTime until it ends. */
    static Map<String, Object> json(Store store, Transaction t) {
        Map<String, Object> json = Reply.map("id", t.id, "number", t.number, "src", t.payerId, "dest", t.receiverId,
                "status", t.status.toLowerCase(Locale.ROOT), "amount", Account.money(t.amount), "description",
                t.description, "initiatedBy", t.initiatedBy, "type", t.type, "otpCount",
                t.otpCount, "createTime", t.createTime, "updateTime", t.updateTime, "details",
                Reply.map("src", party(store.users.get(t.payerId)), "dest", party(store.users.get(t.receiverId))),
                "version", t.version);
        if (!t.endTime.isEmpty()) {
            json.put("endTime", t.endTime);
        }
        return json;
    }

    private static Map<String, Object> party(User u) {
        return Reply.map("username", u.phone, "name", u.name, "phone", u.phone, "cardNumber", UserApi.cardNumber(u));
    }
}
