/*
 * Stand-in for the app's backend: one message to a user.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Message {
    public final String id;
    public final String ownerId;
    public String contentType = "system";
    public String subject;
    public String body;
    public boolean read;
    /** The resource version the app keeps (the other version's beans read it). */
    public long version = 1;
    /** yyyy-MM-dd'T'HH:mm:ss, as the app parses it. */
    public String createTime = now();

    Message(String id, String ownerId, String subject, String body) {
        this.id = id;
        this.ownerId = ownerId;
        this.subject = subject;
        this.body = body;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
