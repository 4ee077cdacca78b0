/*
 * Stand-in for the app's backend: the personal real-name check, the enterprise / individual-business certification
 * (store checks) and the uploaded licence files.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CertificationApi {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** The fields of a store check that the app sends and reads back. */
    private static final String[] STORE_CHECK_FIELDS = {"storeName", "phone", "busineseeLienceNo", "legalName",
            "idCardCode", "classification", "storeId", "legalFile"};

    static void register(StubServer s) {
        s.route("GET", "/namecheck", CertificationApi::nameCheck);
        s.route("GET", "/mobile/storecheck", CertificationApi::storeChecks);
        s.route("POST", "/mobile/storecheck", CertificationApi::createStoreCheck);
        s.route("PATCH", "/mobile/storecheck/{id}", CertificationApi::submitStoreCheck);
        s.route("POST", "/file/meta", CertificationApi::createFile);
        s.route("GET", "/file/meta/{id}", CertificationApi::uploadLocation);
        s.route("PUT", "/file/binary/{id}", CertificationApi::uploadBytes);
    }

    /** ?name=&identity=: a valid ID card number held by no one else certifies the person under that name (200 {}). */
    static Reply nameCheck(Call c) {
        User u = c.user();
        String name = c.param("name") == null ? "" : c.param("name").trim();
        String id = c.param("identity") == null ? "" : c.param("identity").trim().toUpperCase();
        if (name.isEmpty() || !validIdCard(id)) {
            return Reply.error(400, "ERR_INVALID_PARAMS", "ID card number is wrong");
        }
        if (!id.equals(u.idCard) && AuthApi.taken(c.store, "idCardCode", id)) {
            return Reply.error(409, "ERR_DUPLICATE_ENTITY", "The ID card is registered to another account");
        }
        u.name = name;
        u.idCard = id;
        u.storeStatus = "true";
        return Reply.ok(Reply.map());
    }

    /** 15 digits, or 17 digits and the check character of the national ID number. */
    static boolean validIdCard(String id) {
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /**
     * ?userId=me: the user's store checks, oldest first, each {id, version, status, fields…}. A user who is still to
     * certify (status other than "false") has the unsubmitted record the registration opened.
     */
    static Reply storeChecks(Call c) {
        User u = c.user();
        List<Map<String, Object>> found = checksOf(c.store, u);
        if (found.isEmpty() && !"false".equals(u.storeStatus)) {
            found.add(newCheck(c.store, u, "storeName", u.storeName, "phone", u.phone, "busineseeLienceNo", u.businessNumber));
        }
        return Reply.ok(found);
    }

    /** Opens a store check from the form's details: 201 {StoreCheckId}. */
    static Reply createStoreCheck(Call c) {
        User u = c.user();
        Map<String, Object> check = newCheck(c.store, u);
        copyFields(c, check);
        u.storeStatus = "unsubmit";
        return Reply.json(201, Reply.map("StoreCheckId", check.get("id")));
    }

    /** PATCH with If-Match: the record's version; the details and the uploaded licence (legalFile) go for review (204). */
    static Reply submitStoreCheck(Call c) {
        User u = c.user();
        Map<String, Object> check = null;
        for (Map<String, Object> held : checksOf(c.store, u)) {
            if (held.get("id").equals(c.group(1))) {
                check = held;
            }
        }
        if (check == null) {
            return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
        }
        c.ifMatch((Long) check.get("version"));
        Map<String, Object> file = c.store.files.get(c.text("legalFile"));
        if (file == null || !u.id.equals(file.get("ownerId")) || !file.containsKey("bytes")) {
            return Reply.error(400, "ERR_MISSING_PARAM", "Missing parameter: legalFile");
        }
        copyFields(c, check);
        check.put("status", "submit");
        check.put("version", (Long) check.get("version") + 1);
        u.storeStatus = "submit";
        return Reply.noContent();
    }

    /** {name, size, type, visibility}: a file record; 201 with Location "<host>/file/meta/<id>" (no scheme, as the app expects). */
    static Reply createFile(Call c) {
        User u = c.user();
        String id = c.store.newId();
        c.store.files.put(id, Reply.map("ownerId", u.id, "name", c.required("name"), "size", c.text("size")));
        return Reply.json(201, Reply.map("id", id))
                .header("Location", c.server.url().replaceFirst("^\\w+://", "") + "/file/meta/" + id);
    }

    /** Where the file's bytes go and come from: {"location":{"get":path,"put":path}}, relative to the server. */
    static Reply uploadLocation(Call c) {
        String id = ownFile(c).get("id").toString();
        return Reply.ok(Reply.map("location", Reply.map("get", "file/binary/" + id, "put", "file/binary/" + id)));
    }

    /** The file's bytes, whole (Content-Range bytes 0-(n-1)/n): 204. */
    static Reply uploadBytes(Call c) {
        Map<String, Object> file = ownFile(c);
        if (c.raw.length == 0 || !("bytes 0-" + (c.raw.length - 1) + "/" + c.raw.length).equals(c.header("Content-Range"))) {
            return Reply.error(400, "ERR_INVALID_PARAMS", "Content-Range does not match the body");
        }
        file.put("bytes", c.raw);
        return Reply.noContent();
    }

    private static Map<String, Object> ownFile(Call c) {
        User u = c.user();
        Map<String, Object> file = c.store.files.get(c.group(1));
        if (file == null || !u.id.equals(file.get("ownerId"))) {
            throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
        }
        file.put("id", c.group(1));
        return file;
    }

    private static List<Map<String, Object>> checksOf(Store store, User u) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> check : store.storeChecks) {
            if (u.id.equals(check.get("userId"))) {
                found.add(check);
            }
        }
        return found;
    }

    private static Map<String, Object> newCheck(Store store, User u, Object... fields) {
        Map<String, Object> check = Reply.map("id", store.newId(), "userId", u.id, "version", 1L, "status", "unsubmit");
        check.putAll(Reply.map(fields));
        store.storeChecks.add(check);
        return check;
    }

    private static void copyFields(Call c, Map<String, Object> check) {
        for (String field : STORE_CHECK_FIELDS) {
            if (!c.body.path(field).isMissingNode()) {
                check.put(field, c.text(field));
            }
        }
    }
}
