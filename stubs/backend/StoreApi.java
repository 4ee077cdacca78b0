/*
 * Stand-in for the app's backend: one store's details (the outlets the store search finds), as the other version's
 * store screen reads them: its address with the street, its phones, its industry as its category and its description
 * as the store's own.
 */
package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class StoreApi {

    static void register(StubServer s) {
        s.route("GET", "/store/{id}", StoreApi::store);
    }

    static Reply store(Call c) {
        for (Outlet o : c.store.outlets) {
            if (o.id.equals(c.group(1))) {
                Map<String, Object> store = o.json(0);
                Map<String, Object> address = new LinkedHashMap<>(o.address);
                address.put("street", o.address.get("details"));
                store.put("address", address);
                store.put("category", Collections.singletonList(o.industry));
                store.put("description", Reply.map("store", o.description));
                return Reply.ok(store);
            }
        }
        throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No store " + c.group(1));
    }
}
