/*
 * Stand-in for the app's backend: the industry and region dictionary, the merchant profile (completed after login,
 * edited in the personal centre) and the invite code.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProfileApi {
    /** Industries: code, name (the names the app's category texts give each code). */
    static final String[][] INDUSTRIES = {
            {"KPC0035", "All industries"}, {"KPC0007", "Category 1"}, {"KPC0008", "Category 2"}, {"KPC0010", "Category 3"},
            {"KPC0005", "Category 4"}, {"KPC0006", "Category 6"}, {"KPC0004", "Category 7"}, {"KPC0033", "Category 8"},
            {"KPC0034", "Category 10"}, {"KPC0032", "Category 11"}, {"KPC0009", "Category 12"}};
    /** Provinces (code, name) and, after each, its cities. */
    static final String[][][] REGIONS = {
            {{"110000", "Beijing"}, {"110101", "Dongcheng"}, {"110102", "Xicheng"}, {"110105", "Chaoyang"}},
            {{"310000", "Shanghai"}, {"310101", "Huangpu"}, {"310104", "Xuhui"}},
            {{"440000", "Guangdong"}, {"440100", "Guangzhou"}, {"440300", "Shenzhen"}, {"440400", "Zhuhai"}, {"440600", "Foshan"}}};

    static void register(StubServer s) {
        s.route("GET", "/dictionary", ProfileApi::dictionary);
        s.route("PATCH", "/user/{id}", ProfileApi::updateProfile);
        s.route("GET", "/userrelation/fillup/code", ProfileApi::fillInviteCode);
        s.route("POST", "/registersso", ProfileApi::completeSsoUser);
    }

    /** ?category=KPC1001 (industries) or Region, parentId=-1 (provinces) or a province's code (its cities): [{id,code,name}]. */
    static Reply dictionary(Call c) {
        c.user();
        String parent = c.param("parentId") == null ? "-1" : c.param("parentId");
        List<Object> entries = new ArrayList<>();
        if ("KPC1001".equals(c.param("category"))) {
            for (String[] industry : INDUSTRIES) {
                entries.add(entry(industry));
            }
        } else if ("Region".equals(c.param("category"))) {
            for (String[][] province : REGIONS) {
                for (int i = 0; i < province.length; i++) {
                    if ("-1".equals(parent) ? i == 0 : i > 0 && province[0][0].equals(parent)) {
                        entries.add(entry(province[i]));
                    }
                }
            }
        } else {
            return Reply.error(400, "ERR_INVALID_PARAMS", "Unknown category");
        }
        return Reply.ok(entries);
    }

    private static Map<String, Object> entry(String[] codeAndName) {
        return Reply.map("id", codeAndName[0], "code", codeAndName[0], "name", codeAndName[1]);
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
