/*
 * Stand-in for the app's backend: login, registration, verification codes and the forgotten-password flow.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class AuthApi {
    static final int FROZEN_AFTER = 6;

    static void register(StubServer s) {
        s.route("GET", "/mobile/app/login", AuthApi::login);
        s.route("POST", "/checkOnly", AuthApi::checkOnly);
        s.route("POST", "/identification", AuthApi::sendSms);
        s.route("POST", "/speechidentify", AuthApi::sendVoice);
        s.route("GET", "/identification/{phone}", AuthApi::verifyCode);
        s.route("POST", "/register", AuthApi::registerUser);
        s.route("POST", "/mobile/v3_0_4/registertosso", AuthApi::registerToSso);
        s.route("GET", "/password/affirm", AuthApi::openRecovery);
        s.route("PUT", "/password/checking/{id}", AuthApi::checkRecovery);
        s.route("PATCH", "/password/recover/{id}", AuthApi::recoverPassword);
    }

    /** Basic auth phone:password. Answers the tokens (202 while only SSO-registered); wrong passwords are counted in X-FailedLogin. */
    static Reply login(Call c) {
        String auth = c.header("Authorization");
        String[] credentials = {"", ""};
        if (auth != null && auth.startsWith("Basic ")) {
            String decoded = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            credentials = decoded.split(":", 2);
        }
        User user = c.store.userByPhone(credentials[0]);
        if (user == null || credentials.length < 2) {
            return Reply.error(401, "ERR_WRONG_PASSWORD", "Password mismatch");
        }
        if (user.failedLogins >= FROZEN_AFTER) {
            return Reply.error(423, "ERR_USER_LOCKED", "User is locked").header("X-FailedLogin", String.valueOf(FROZEN_AFTER));
        }
        if (!user.password.equals(credentials[1])) {
            user.failedLogins++;
            return Reply.error(401, "ERR_WRONG_PASSWORD", "Password mismatch").header("X-FailedLogin", String.valueOf(user.failedLogins));
        }
        user.failedLogins = 0;
        return Reply.json(user.ssoOnly ? 202 : 200, c.store.issueTokens(user));
    }

    /** {"checks":{"phone":"<v>##exist",…}} → {"checks":{"phone":"true"|"false",…}}, "true" = already taken. */
    static Reply checkOnly(Call c) {
        Map<String, Object> answers = Reply.map();
        for (Map.Entry<String, JsonNode> check : c.body.path("checks").properties()) {
            String value = check.getValue().asText();
            value = value.endsWith("##exist") ? value.substring(0, value.length() - "##exist".length()) : value;
            answers.put(check.getKey(), String.valueOf(taken(c.store, check.getKey(), value)));
        }
        return Reply.ok(Reply.map("checks", answers));
    }

    static boolean taken(Store store, String key, String value) {
        if (value.isEmpty()) {
            return false;
        }
        for (User u : store.users.values()) {
            String held = "phone".equals(key) ? u.phone : "idCardCode".equals(key) ? u.idCard
                    : "store_name".equals(key) ? u.storeName : "businessLicenseNo".equals(key) ? u.businessNumber : null;
            if (value.equals(held)) {
                return true;
            }
        }
        return false;
    }

    /** {"messageType":"sms","recipient":phone[,"changePassword":"true"]}: sends a new code (for a password change only to a known user). */
    static Reply sendSms(Call c) {
        String phone = c.required("recipient");
        if ("true".equals(c.text("changePassword")) && c.store.userByPhone(phone) == null) {
            return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
        }
        c.store.sendCode(phone);
        return Reply.ok(Reply.map("messageType", c.text("messageType"), "recipient", phone));
    }

    /** {"phoneNum":phone}: reads a new code out by phone call. */
    static Reply sendVoice(Call c) {
        String phone = c.required("phoneNum");
        c.store.sendCode(phone);
        return Reply.ok(Reply.map("phoneNum", phone));
    }

    /** /identification/<phone>?code=<code>: 200 when it is the code last sent there (then used up), else 406. */
    static Reply verifyCode(Call c) {
        if (!c.store.useCode(c.group(1), c.param("code"))) {
            return Reply.error(406, "NOT_ACCEPTABLE", "verifyCode is error");
        }
        return Reply.ok(Reply.map("phone", c.group(1), "verified", true));
    }

    /** Creates the user (profile still to complete): 201, or 409 when phone, ID card or licence number is taken. */
    static Reply registerUser(Call c) {
        String phone = c.required("phone");
        String password = validPassword(c.text("password"));
        String type = c.required("type");
        boolean company = !"REGULAR".equalsIgnoreCase(type);
        unique(c, phone, c.text("idCard"), c.text("businessNumber"), company ? c.text("name") : "");
        User user = c.store.addUser(phone, password, type, c.text("name"));
        user.idCard = c.text("idCard");
        user.businessNumber = c.text("businessNumber");
        user.storeName = company ? user.name : "";
        user.invitedBy = c.text("inviteCode");
        user.firstLogin = true;
        return Reply.json(201, Reply.map("id", user.id, "phone", user.phone, "type", user.type, "name", user.name));
    }

    /** Quick registration {phone,name,password}: a user known only to the single sign-on until the profile is completed. */
    static Reply registerToSso(Call c) {
        String phone = c.required("phone");
        String password = validPassword(c.text("password"));
        unique(c, phone, "", "", "");
        User user = c.store.addUser(phone, password, "REGULAR", c.text("name"));
        user.ssoOnly = true;
        return Reply.json(201, Reply.map("id", user.id, "phone", user.phone, "name", user.name));
    }

    private static void unique(Call c, String phone, String idCard, String businessNumber, String storeName) {
        if (taken(c.store, "phone", phone) || taken(c.store, "idCardCode", idCard)
                || taken(c.store, "businessLicenseNo", businessNumber) || taken(c.store, "store_name", storeName)) {
            throw Reply.error(409, "ERR_DUPLICATE_ENTITY", "Duplicate entity");
        }
    }

    static String validPassword(String password) {
        if (password.length() < 6 || password.length() > 16) {
            throw Reply.error(400, "ERR_INVALID_PASSWORD", "The password is too weak to be considered valid");
        }
        return password;
    }

    /** a. ?phone=: opens a recovery record: {id: the user's id, version}, header Location ending in the record id. */
    static Reply openRecovery(Call c) {
        User user = c.store.userByPhone(c.param("phone") == null ? "" : c.param("phone"));
        if (user == null) {
            return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
        }
        Recovery r = new Recovery(c.store.newId(), user.id, user.phone);
        c.store.recoveries.put(r.id, r);
        return Reply.ok(Reply.map("id", user.id, "version", r.version))
                .header("Location", c.server.url() + "/password/checking/" + r.id);
    }

    /** c. If-Match: version; {verification, code, phone, issued}: the SMS code sent to the record's phone verifies it. */
    static Reply checkRecovery(Call c) {
        Recovery r = recovery(c);
        c.ifMatch(r.version);
        if (!c.store.useCode(r.phone, c.text("code"))) {
            return Reply.error(406, "NOT_ACCEPTABLE", "verifyCode is error");
        }
        r.verified = true;
        r.version++;
        return Reply.ok(Reply.map("id", r.id, "version", r.version, "verified", true));
    }

    /** d. {newPassword, ownerId}: sets the password of a verified record's user (204) and closes the record. */
    static Reply recoverPassword(Call c) {
        Recovery r = recovery(c);
        if (!r.verified || !r.userId.equals(c.text("ownerId"))) {
            return Reply.error(403, "ERR_INVALID_CONFIRMATION_INFO", "Invalid confirmation info");
        }
        User user = c.store.users.get(r.userId);
        user.password = validPassword(c.text("newPassword"));
        user.failedLogins = 0;
        c.store.recoveries.remove(r.id);
        return Reply.noContent();
    }

    private static Recovery recovery(Call c) {
        Recovery r = c.store.recoveries.get(c.group(1));
        if (r == null) {
            throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
        }
        return r;
    }
}
