/*
 * Stand-in for the app's backend: the merchant profile (completed after login, edited in the personal centre) and
 * the invite code.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

final class ProfileApi {
    static void register(StubServer s) {
        s.route("PATCH", "/user/{id}", ProfileApi::updateProfile);
        s.route("GET", "/userrelation/fillup/code", ProfileApi::fillInviteCode);
        s.route("POST", "/registersso", ProfileApi::completeSsoUser);
    }

    /**
     * PATCH with If-Match: the user's version. {storeShop, profession, businessPhone, description, address{…},
     * geoLocation{latitude,longitude}} become the profile the user info answers; the profile is then complete.
     */
    static Reply updateProfile(Call c) {
        User u = c.user();
        if (!u.id.equals(c.group(1))) {
            return Reply.error(403, "ERR_INVALID_PERMISSIONS", "User does not have appropriate permissions");
        }
        c.ifMatch(u.version);
        String shop = c.text("storeShop");
        if (!shop.equals(u.storeName) && AuthApi.taken(c.store, "store_name", shop)) {
            return Reply.error(409, "ERR_DUPLICATE_ENTITY", "Store name already taken");
        }
        saveProfile(u, c);
        JsonNode gps = c.body.path("geoLocation");
        u.profile.put("completeGeolocation", Reply.map("latitude", gps.path("latitude").asText(""),
                "longitude", gps.path("longitude").asText("")));
        return Reply.ok(Reply.map("id", u.id, "version", u.version));
    }

    /**
     * A quick-registered user completes the profile (X-SSO-Token: the login's token): {name, type, idCard (REGULAR) or
     * businessNumber, storeShop, profession, businessPhone, description, address{…}}. 400 on an ID card or licence
     * number of the wrong length, 409 when it or the store name is someone else's.
     */
    static Reply completeSsoUser(Call c) {
        User u = c.store.userForToken(c.header("X-SSO-Token") == null ? "" : c.header("X-SSO-Token"));
        if (u == null) {
            return Reply.error(401, "ERR_SESSION_GONE", "Authenticated session cannot be found");
        }
        boolean person = "REGULAR".equalsIgnoreCase(c.text("type"));
        String number = person ? c.required("idCard") : c.required("businessNumber");
        if (number.length() != 15 && number.length() != 18) {
            return Reply.error(400, "ERR_INVALID_PARAMS", person ? "Invalid ID card number" : "Invalid business licence number");
        }
        String shop = c.text("storeShop");
        if (!number.equals(person ? u.idCard : u.businessNumber) && AuthApi.taken(c.store, person ? "idCardCode" : "businessLicenseNo", number)
                || !shop.equals(u.storeName) && AuthApi.taken(c.store, "store_name", shop)) {
            return Reply.error(409, "ERR_DUPLICATE_ENTITY", "Already registered by another user");
        }
        u.type = person ? "REGULAR" : "COMPANY";
        u.name = c.required("name");
        if (person) {
            u.idCard = number;
        } else {
            u.businessNumber = number;
            u.storeName = shop;
        }
        saveProfile(u, c);
        u.ssoOnly = false;
        return Reply.json(201, Reply.map("id", u.id, "type", u.type, "name", u.name));
    }

    /** The profile fields both saves send, as the user info answers them; the profile is then complete. */
    private static void saveProfile(User u, Call c) {
        u.profile.put("completeShopName", c.text("storeShop"));
        u.profile.put("completeProfession", c.text("profession"));
        u.profile.put("completeshopNumber", c.text("businessPhone"));
        u.profile.put("completeDescription", c.text("description"));
        u.profile.put("address", c.body.path("address").isObject() ? Call.JSON.convertValue(c.body.path("address"), Map.class) : Reply.map());
        u.firstLogin = false;
        u.version++;
    }

    /** ?userId=&inviteCode=: joins the user to the store that gave the code; {openStoreName}. 404 unknown code, 409 already joined. */
    static Reply fillInviteCode(Call c) {
        User u = c.user();
        String store = c.store.inviteCodes.get(c.param("inviteCode") == null ? "" : c.param("inviteCode"));
        if (store == null) {
            return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No such invite code");
        }
        if (!String.valueOf(u.profile.getOrDefault("openStoreName", "")).isEmpty()) {
            return Reply.error(409, "ERR_DUPLICATE_ENTITY", "An invite code is already filled in");
        }
        u.invitedBy = c.param("inviteCode");
        u.profile.put("openStoreName", store);
        u.version++;
        return Reply.ok(Reply.map("openStoreName", store));
    }
}
