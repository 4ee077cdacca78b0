/*
 * Stand-in for the app's backend: one outlet (store) that the store search finds on the map, in the JSON shape the
 * app reads.
 */
package backend;

import java.util.Collections;
import java.util.Map;

public final class Outlet {
    public final String id;
    public final String name;
    public final double latitude;
    public final double longitude;
    /** guide, franchisee or "" (an ordinary outlet). */
    public final String storeType;
    /** The industry code, e.g. KPC0007. */
    public final String industry;
    public String description = "";
    public String phone = "";
    public final Map<String, Object> address;

    public Outlet(String id, String name, double latitude, double longitude, String storeType, String industry,
            String city, String details) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.storeType = storeType;
        this.industry = industry;
        this.address = Reply.map("province", "", "city", city, "region", "", "details", details);
    }

    /** Whether the name, description or industry holds the keyword, in any case; an empty keyword matches all. */
    boolean mentions(String keyword) {
        String k = keyword.trim().toLowerCase();
        return (name + " " + description + " " + industry).toLowerCase().contains(k);
    }

    Map<String, Object> json(double distance) {
        return Reply.map("id", id, "name", name, "geoLocation", Reply.map("latitude", latitude, "longitude", longitude),
                "storeType", storeType, "industry", industry, "distance", distance, "address", address,
                "description", description, "phone", Collections.singletonList(Reply.map("number", phone)));
    }
}
