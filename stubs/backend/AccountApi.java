/*
 * Stand-in for the app's backend: the logged-in user's profile, home figures, account overview and service account.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

final class AccountApi {

    static void register(StubServer s) {
        s.route("GET", "/mobile/appuserinfo/me", AccountApi::userInfo);
        s.route("GET", "/mobile/accountdata/me", AccountApi::homeData);
        s.route("GET", "/mobile/serviceaccountinfo/me", AccountApi::serviceAccount);
        s.route("PATCH", "/mobile/serviceaccount/{id}", AccountApi::signAgreement);
        s.route("GET", "/mobile/appaccountinfo/{id}", AccountApi::accountInfo);
    }

    static Reply userInfo(Call c) {
        User u = c.user();
        Map<String, Object> info = Reply.map("id", u.id, "profileId", u.profileId, "type", u.type, "userName", u.name,
                "primaryPhone", u.phone, "primaryEmail", u.email, "isFirstLogin", String.valueOf(u.firstLogin),
                "oldUser", String.valueOf(u.oldUser), "version", u.version, "idCardCode", u.idCard,
                "businessNum", u.businessNumber, "storeName", u.storeName, "searityCode", u.account.csc);
        info.putAll(u.profile);
        return Reply.ok(info);
    }

    static Reply homeData(Call c) {
        User u = c.user();
        Account a = u.account;
        Map<String, Object> data = Reply.map("userId", u.id, "availaleFunds", Account.money(a.available),
                "lockedFunds", Account.money(a.locked), "debtAmount", Account.money(a.debt),
                "remainDebt", Account.money(a.remainDebt), "initial", a.initial, "code", a.csc, "txPhone", u.phone);
        if (a.billingDate != null) {
            data.put("billingdate", a.billingDate);
        }
        if (a.lastRepaymentDate != null) {
            data.put("lastrepaymentdate", a.lastRepaymentDate);
        }
        return Reply.ok(data);
    }

    static Reply serviceAccount(Call c) {
        return Reply.ok(serviceAccountOf(c.user()));
    }

    static Map<String, Object> serviceAccountOf(User u) {
        Map<String, Object> account = Reply.map("mId", u.serviceAccountId, "mPhone", u.phone, "mStatus", u.storeStatus,
                "frostStatus", u.frostStatus, "mFullName", u.name, "mIdCardCode", u.isCompany() ? u.businessNumber : u.idCard,
                "mVersion", String.valueOf(u.serviceVersion));
        if (!u.nameCheck.isEmpty()) {
            account.put("nameCheck", u.nameCheck);
        }
        return account;
    }

    /** PATCH {"nameCheck":{…}} with If-Match: the service account's version; stores the agreement's answer. */
    static Reply signAgreement(Call c) {
        User u = c.user();
        if (!u.serviceAccountId.equals(c.group(1))) {
            return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
        }
        c.ifMatch(u.serviceVersion);
        for (Map.Entry<String, JsonNode> field : c.body.path("nameCheck").properties()) {
            u.nameCheck.put(field.getKey(), field.getValue().asText());
        }
        u.serviceVersion++;
        return Reply.ok(serviceAccountOf(u));
    }

    static Reply accountInfo(Call c) {
        User u = c.user();
        if (!u.id.equals(c.group(1))) {
            return Reply.error(403, "ERR_INVALID_PERMISSIONS", "User does not have appropriate permissions");
        }
        Account a = u.account;
        int unread = 0;
        for (Message m : c.store.messages) {
            if (m.ownerId.equals(u.id) && !m.read) {
                unread++;
            }
        }
        return Reply.ok(Reply.map("availaleFunds", Account.money(a.available), "cashFunds", Account.money(a.cash),
                "lockedFunds", Account.money(a.locked), "incomeFunds", Account.money(a.income),
                "creditLine", Account.money(a.creditLine), "hasNewMessage", unread,
                "hasSecuredamount", Account.money(a.secured), "initial", a.initial, "bonusFunds", Account.money(a.bonus),
                "indemnityAmount", Account.money(a.indemnity), "indemnityAmountQYD", Account.money(a.indemnityQyd),
                "indemnityAmountDFB", Account.money(a.indemnityDfb)));
    }
}
