/*
 * Stand-in for the app's backend: the dictionary the pickers read (industries; regions: provinces, then their cities).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DictionaryApi {

    static void register(StubServer s) {
        s.route("GET", "/dictionary", DictionaryApi::entries);
        // industries: code, name (the names the app's category texts give each code)
        String[] industries = {"KPC0035", "All industries", "KPC0007", "Category 1", "KPC0008", "Category 2", "KPC0010",
                "Category 3", "KPC0005", "Category 4", "KPC0006", "Category 6", "KPC0004", "Category 7", "KPC0033", "Category 8",
                "KPC0034", "Category 10", "KPC0032", "Category 11", "KPC0009", "Category 12"};
        for (int i = 0; i < industries.length; i += 2) {
            s.store.addDictionaryEntry("KPC1001", "-1", industries[i + 1], industries[i]);
        }
        String[][] regions = {{"Guangdong", "440000", "Guangzhou", "440100", "Shenzhen", "440300", "Zhuhai", "440400",
                "Shantou", "440500", "Foshan", "440600"}, {"Zhejiang", "330000", "Hangzhou", "330100", "Ningbo", "330200"},
                {"Beijing", "110000", "Beijing", "110100"}, {"Shanghai", "310000", "Huangpu", "310101", "Xuhui", "310104"}};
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
