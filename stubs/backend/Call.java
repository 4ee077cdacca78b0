/*
 * Stand-in for the app's backend: one incoming request as a handler sees it (method after X-Method, path segments,
 * query, headers, JSON body) plus the checks every handler shares.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

final class Call {
    static final ObjectMapper JSON = new ObjectMapper();

    final StubServer server;
    final Store store;
    final String method;
    final JsonNode body;
    /** The body as sent (an uploaded file's bytes). */
    final byte[] raw;
    private final Matcher path;
    private final Map<String, String> query = new HashMap<>();
    private final Headers headers;

    Call(StubServer server, String method, Matcher path, String rawQuery, Headers headers, byte[] body) {
        this.server = server;
        this.store = server.store;
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.raw = body;
        try {
            JsonNode tree = body.length == 0 || body[0] != '{' && body[0] != '[' ? null : JSON.readTree(body);
            this.body = tree == null ? MissingNode.getInstance() : tree;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    if (!query.containsKey(key)) {
                        query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        } catch (IOException e) {
            throw Reply.error(400, "ERR_INVALID_JSON_FIELD_DATA", "Invalid JSON field data");
        }
    }

    /** The n-th {segment} of the route's path. */
    String group(int n) {
        return path.group(n);
    }

    /** First value of a query parameter, or null. */
    String param(String name) {
        return query.get(name);
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    /** A body field as text (numbers and booleans too), or "" when absent or null. */
    String text(String field) {
        JsonNode n = body.path(field);
        return n.isMissingNode() || n.isNull() ? "" : n.asText();
    }

    /** A body field that must be present and non-empty, else 400. */
    String required(String field) {
        String value = text(field).trim();
        if (value.isEmpty()) {
            throw Reply.error(400, "ERR_MISSING_PARAM", "Missing parameter: " + field);
        }
        return value;
    }

    /** The user whose Bearer token the request carries; 401 when the token is missing, unknown or expired. */
    User user() {
        String auth = header("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        User user = store.userForToken(token);
        if (user == null) {
            throw Reply.error(401, "ERR_SESSION_GONE", "Authenticated session cannot be found");
        }
        return user;
    }

    /** 412 unless the If-Match header names the given version. */
    void ifMatch(long version) {
        if (!String.valueOf(version).equals(header("If-Match"))) {
            throw Reply.error(412, "ERR_IF_MATCH_INVALID", "The entity version provided in If-Match header is invalid");
        }
    }
}
