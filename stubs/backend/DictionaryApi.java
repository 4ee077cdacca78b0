/*
 * Stand-in for the app's backend: the dictionary the pickers read (regions: provinces, then their cities).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DictionaryApi {

    static void register(StubServer s) {
        s.route("GET", "/dictionary", DictionaryApi::entries);
        String[][] regions = {{"Guangdong", "440000", "Guangzhou", "440100", "Shenzhen", "440300"},
                {"Zhejiang", "330000", "Hangzhou", "330100", "Ningbo", "330200"}, {"Beijing", "110000", "Beijing", "110100"}};
        for (String[] region : regions) {
            String province = (String) s.store.addDictionaryEntry("Region", "-1", region[0], region[1]).get("id");
            for (int i = 2; i < region.length; i += 2) {
                s.store.addDictionaryEntry("Region", province, region[i], region[i + 1]);
            }
        }
    }

    /** ?parentId=<id, -1 for the top>&category=<Region…>: that level, as [{id, name, code}]. */
    static Reply entries(Call c) {
        c.user();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> entry : c.store.dictionary) {
            if (entry.get("category").equals(c.param("category")) && entry.get("parentId").equals(c.param("parentId"))) {
                found.add(Reply.map("id", entry.get("id"), "name", entry.get("name"), "code", entry.get("code")));
            }
        }
        return Reply.ok(found);
    }
}
