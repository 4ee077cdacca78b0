/*
 * Stand-in for the app's backend: messages (list, unread count, mark read, delete) and the app version check.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SupportApi {
    private static final Pattern RANGE = Pattern.compile("entities=(\\d+)-(\\d+)");

    static void register(StubServer s) {
        s.route("GET", "/message/stat", SupportApi::unreadCount);
        s.route("GET", "/mobile/message", SupportApi::messages);
        s.route("PATCH", "/mobile/message/update/list", SupportApi::markRead);
        s.route("PATCH", "/mobile/message/{id}", SupportApi::markOneRead);
        s.route("PATCH", "/mobile/message", SupportApi::delete);
        s.route("GET", "/androidCalls", SupportApi::version);
    }

    /** {"epoch":{"system":"<unread system messages>"}} */
    static Reply unreadCount(Call c) {
        User u = c.user();
        int unread = 0;
        for (Message m : c.store.messages) {
            if (m.ownerId.equals(u.id) && "system".equals(m.contentType) && !m.read) {
                unread++;
            }
        }
        return Reply.ok(Reply.map("epoch", Reply.map("system", String.valueOf(unread))));
    }

    /** ?ownerId=me&contentType=…&sort=-createTime, Range: entities=a-b (1-based) → that slice, Content-Range: entities a-b/total. */
    static Reply messages(Call c) {
        User u = c.user();
        List<Message> found = new ArrayList<>();
        for (Message m : c.store.messages) {
            if (m.ownerId.equals(u.id) && (c.param("contentType") == null || c.param("contentType").equals(m.contentType))) {
                found.add(m);
            }
        }
        if (c.param("sort") != null && c.param("sort").startsWith("-")) {
            Collections.reverse(found); // the list is kept in creation order
        }
        int total = found.size();
        int from = 1;
        int to = total;
        Matcher range = RANGE.matcher(c.header("Range") == null ? "" : c.header("Range"));
        if (range.matches()) {
            from = Integer.parseInt(range.group(1));
            to = Math.min(Integer.parseInt(range.group(2)), total);
        }
        List<Object> page = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            Message m = found.get(i - 1);
            page.add(Reply.map("id", m.id, "version", m.version, "contentType", m.contentType, "read", m.read, "createTime", m.createTime,
                    "payload", Reply.map("subject", m.subject, "body", m.body)));
        }
        return Reply.ok(page)
                .header("Content-Range", "entities " + (page.isEmpty() ? "*" : from + "-" + to) + "/" + total)
                .header("CurrentDate", Message.now());
    }

    /** {"id":"a,b,…","read":"true"} */
    static Reply markRead(Call c) {
        boolean read = Boolean.parseBoolean(c.text("read"));
        for (Message m : owned(c)) {
            m.read = read;
        }
        return Reply.noContent();
    }

    /** {"read":true} on one message. */
    static Reply markOneRead(Call c) {
        User u = c.user();
        for (Message m : c.store.messages) {
            if (m.id.equals(c.group(1)) && m.ownerId.equals(u.id)) {
                m.read = Boolean.parseBoolean(c.text("read"));
                return Reply.noContent();
            }
        }
        return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
    }

    /** {"id":"a,b,…"}: removes those messages. */
    static Reply delete(Call c) {
        c.store.messages.removeAll(owned(c));
        return Reply.noContent();
    }

    /** The user's messages named in the body's comma-separated "id". */
    private static List<Message> owned(Call c) {
        User u = c.user();
        List<String> ids = Arrays.asList(c.text("id").split(","));
        List<Message> found = new ArrayList<>();
        for (Message m : c.store.messages) {
            if (m.ownerId.equals(u.id) && ids.contains(m.id)) {
                found.add(m);
            }
        }
        return found;
    }

    /** The newest app version: {location, productVersion, size, description}. Asked before login, so no token needed. */
    static Reply version(Call c) {
        if (c.store.appVersion.isEmpty()) {
            return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No version is published");
        }
        return Reply.ok(c.store.appVersion);
    }
}
