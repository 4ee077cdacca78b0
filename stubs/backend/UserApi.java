/*
 * Stand-in for the app's backend: the paths of the app's other version (ui.SplashActivity and its screens), which
 * signs in on the same login path and then reads the user, the account and the card details in its own beans' shape.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserApi {

    static void register(StubServer s) {
        s.route("GET", "/user/me", UserApi::me);
        s.route("GET", "/account/me", UserApi::account);
        s.route("GET", "/kypaydetails/me", UserApi::cardDetails);
    }

    /** The signed-in user: username is the phone that signs in; a company also administers its store (ADMIN). */
    static Reply me(Call c) {
        User u = c.user();
        List<String> roles = new ArrayList<>(List.of("MY_KYPAY", "TX_REQ_VIEW", "TX_REQ_PERFORM", "TX_LIST_TX"));
        if (u.isCompany()) {
            roles.add("ADMIN");
        }
        return Reply.ok(Reply.map("id", u.id, "type", u.type, "username", u.phone, "primaryPhone", u.phone,
                "primaryEmail", u.email, "profileId", u.profileId, "version", u.version, "roles", roles));
    }

    static Reply account(Call c) {
        User u = c.user();
        Account a = u.account;
        return Reply.ok(Reply.map("id", "a-" + u.id, "userId", u.id, "accountNumber", cardNumber(u), "status", "active",
                "creditLine", a.creditLine, "availableFunds", a.available, "lockedFunds", a.locked, "version", u.version));
    }

    /** The card; its dates (e.g. "2016-01-05") as date-times, left out while unset. */
    static Reply cardDetails(Call c) {
        User u = c.user();
        Map<String, Object> details = Reply.map("cardId", "c-" + u.id, "cardNumber", cardNumber(u), "cardCsc", u.account.csc,
                "version", u.version);
        if (u.account.billingDate != null) {
            details.put("billingDate", u.account.billingDate + "T00:00:00");
        }
        if (u.account.lastRepaymentDate != null) {
            details.put("repaymentDate", u.account.lastRepaymentDate + "T00:00:00");
        }
        return Reply.ok(details);
    }

    /** 16 digits: 62 and the phone, zero-padded. */
    static String cardNumber(User u) {
        String digits = u.phone.replaceAll("\\D", "");
        return "62" + "0".repeat(Math.max(0, 14 - digits.length())) + digits;
    }
}
