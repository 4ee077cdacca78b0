/*
 * Stand-in for the app's backend: one answer (status, headers, JSON body). Handlers return it, or throw it to stop
 * with an error in the app's error convention {"errors":[{"code":"ERR_…","message":"…"}]}.
 */
package backend;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply extends RuntimeException {
    final int status;
    final String body;
    final Map<String, String> headers = new LinkedHashMap<>();
    /** A file's bytes, sent as they are in place of a JSON body. */
    byte[] file;

    private Reply(int status, String body) {
        super(null, null, false, false);
        this.status = status;
        this.body = body;
    }

    static Reply json(int status, Object body) {
        try {
            return new Reply(status, Call.JSON.writeValueAsString(body));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply ok(Object body) {
        return json(200, body);
    }

    /** 204 without a body: only where the app waits for exactly 204. */
    static Reply noContent() {
        return new Reply(204, null);
    }

    static Reply file(byte[] bytes, String contentType) {
        Reply reply = new Reply(200, null).header("Content-Type", contentType);
        reply.file = bytes;
        return reply;
    }

    static Reply error(int status, String code, String message) {
        return json(status, map("errors", Collections.singletonList(map("code", code, "message", message))));
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** An ordered JSON object from key, value, key, value … */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static final Pattern RANGE = Pattern.compile("entities=(\\d+)-(\\d+)");

    /** The slice of rows a Range: entities=a-b header (1-based) asks for, with Content-Range: entities a-b/total. */
    static Reply page(Call c, List<?> rows) {
        int total = rows.size();
        int from = 1;
        int to = total;
        Matcher range = RANGE.matcher(c.header("Range") == null ? "" : c.header("Range"));
        if (range.matches()) {
            from = Integer.parseInt(range.group(1));
            to = Math.min(Integer.parseInt(range.group(2)), total);
        }
        List<?> page = from <= to ? rows.subList(from - 1, to) : Collections.emptyList();
        return ok(page).header("Content-Range", "entities " + (page.isEmpty() ? "*" : from + "-" + to) + "/" + total);
    }
}
