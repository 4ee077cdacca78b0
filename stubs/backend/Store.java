/*
 * Stand-in for the app's backend: all of its state, in memory. Handlers run while holding this object's lock; tests
 * may seed and read it (the public methods take the same lock).
 */
package backend;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** Users by id. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Live access tokens → user id. Removing one ends that session (the app then gets 401). */
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** The last verification code sent to each phone (by SMS or voice), until it is used. */
    public final Map<String, String> codes = new HashMap<>();
    /** Forgot-password records by id. */
    public final Map<String, Recovery> recoveries = new HashMap<>();
    public final List<Message> messages = new ArrayList<>();
    /** Every transaction, oldest first (phone and QR flows alike). */
    public final List<Transaction> transactions = new ArrayList<>();
    /** What the version check answers: productVersion (int, compared with the app's versionCode), location, size, description. */
    public final Map<String, Object> appVersion = new LinkedHashMap<>();
    /** The other version's avatars: user id + "/small" or "/large" → the JPEG uploaded. */
    public final Map<String, byte[]> avatars = new HashMap<>();
    /** The other version's transaction reviews, by transaction id: {id, transactionId, userId, rating, comment, status}. */
    public final Map<String, Map<String, Object>> reviews = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long messageSeq;

    Store() {
        appVersion.put("productVersion", 1);
        appVersion.put("size", "0");
        appVersion.put("description", "");
    }

    /** A registered user with a complete profile (not first login); a person when type is "REGULAR", else a company. */
    public synchronized User addUser(String phone, String password, String type, String name) {
        User user = new User(newId(), phone, password, type, name, digits(3));
        users.put(user.id, user);
        return user;
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userForToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Ends one session, as the server does when a token expires. */
    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    /** Ends every session of the user. */
    public synchronized void expireSessions(User user) {
        tokens.values().removeIf(user.id::equals);
        refreshTokens.values().removeIf(user.id::equals);
    }

    /** The code last sent to the phone and not yet used, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** A system message to the user, unread, created now; newest last in the list. */
    public synchronized Message addMessage(User owner, String subject, String body) {
        Message message = new Message(String.valueOf(++messageSeq), owner.id, subject, body);
        messages.add(message);
        return message;
    }

    /** The transaction with this id, or null. */
    public synchronized Transaction transaction(String id) {
        for (Transaction t : transactions) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** A new pending transaction from payer to receiver, created now, added last. */
    public synchronized Transaction addTransaction(User payer, User receiver, String initiatedBy, BigDecimal amount) {
        Transaction t = new Transaction(newId(), String.valueOf(System.currentTimeMillis()) + digits(4), payer, receiver,
                initiatedBy, Message.now());
        t.amount = amount;
        transactions.add(t);
        return t;
    }

    /** A new session for the user: {access_token, refresh_token}. */
    synchronized Map<String, Object> issueTokens(User user) {
        String access = newId();
        String refresh = newId();
        tokens.put(access, user.id);
        refreshTokens.put(refresh, user.id);
        return Reply.map("access_token", access, "refresh_token", refresh);
    }

    synchronized String sendCode(String phone) {
        String code = digits(6);
        codes.put(phone, code);
        return code;
    }

    /** True, and the code is used up, when it is the one last sent to the phone. */
    synchronized boolean useCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    String newId() {
        return UUID.randomUUID().toString();
    }

    String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }
}
