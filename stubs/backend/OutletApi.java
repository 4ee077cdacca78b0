/*
 * Stand-in for the app's backend: the store search behind the map. It finds the outlets within the radius (metres)
 * of the map's centre (screenposition) whose industry (storeindustry) or store type (storetype) is one of those asked,
 * nearest to the device (position) first, with that distance in kilometres (the app shows it with "km"). The other
 * version asks instead for the outlets that mention a keyword (any, when it is empty), one page of them (start, size).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class OutletApi {

    static void register(StubServer s) {
        s.route("GET", "/essearch", OutletApi::search);
    }

    static Reply search(Call c) {
        double[] centre = point(c.param("screenposition"));
        double[] device = point(c.param("position"));
        double radius = number(c.param("radius"));
        boolean byIndustry = c.param("storeindustry") != null;
        List<String> kinds = Arrays.asList((byIndustry ? c.param("storeindustry") : text(c.param("storetype"))).split(","));
        String keyword = c.param("keyword");
        List<Outlet> found = new ArrayList<>();
        for (Outlet o : c.store.outlets) {
            if ((keyword != null ? o.mentions(keyword) : kinds.contains(byIndustry ? o.industry : o.storeType))
                    && metres(centre, o.latitude, o.longitude) <= radius) {
                found.add(o);
            }
        }
        found.sort((a, b) -> Double.compare(metres(device, a.latitude, a.longitude), metres(device, b.latitude, b.longitude)));
        if (c.param("start") != null) {
            int start = Math.min(found.size(), (int) number(c.param("start")));
            found = found.subList(start, Math.min(found.size(), start + (int) number(c.param("size"))));
        }
        List<Map<String, Object>> stores = new ArrayList<>();
        for (Outlet o : found) {
            stores.add(o.json(Math.round(metres(device, o.latitude, o.longitude) / 10) / 100.0));
        }
        return Reply.ok(Reply.map("storeList", stores));
    }

    /** Great-circle distance in metres. */
    static double metres(double[] from, double latitude, double longitude) {
        double p1 = Math.toRadians(from[0]);
        double p2 = Math.toRadians(latitude);
        double dp = p2 - p1;
        double dl = Math.toRadians(longitude - from[1]);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double[] point(String latLng) {
        String[] parts = text(latLng).split(",");
        if (parts.length != 2) {
            throw Reply.error(400, "ERR_INVALID_PARAMS", "Invalid position: " + latLng);
        }
        return new double[] {number(parts[0]), number(parts[1])};
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text(text).trim());
        } catch (NumberFormatException e) {
            throw Reply.error(400, "ERR_INVALID_PARAMS", "Invalid number: " + text);
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
