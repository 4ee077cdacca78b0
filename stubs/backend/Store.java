/*
 * Stand-in for the app's backend: all of its state, in memory. Handlers run while holding this object's lock; tests
 * may seed and read it (the public methods take the same lock).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;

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
    /** Every transaction, oldest first (phone and QR flows, repayments and withdrawals alike). */
    public final List<Transaction> transactions = new ArrayList<>();
    /** QR codes issued, by scan number: owner (user id), type (pay|receiver), push (the amount a receiver pushed). */
    public final Map<String, Map<String, String>> scans = new HashMap<>();
    /** The outlets the store search finds. */
    public final List<Outlet> outlets = new ArrayList<>();
    /** What the version check answers: productVersion (int, compared with the app's versionCode), location, size, description. */
    public final Map<String, Object> appVersion = new LinkedHashMap<>();
    /** Invite codes that stores give out → the store's name. */
    public final Map<String, String> inviteCodes = new HashMap<>();
    /** Store checks (enterprise / individual-business certifications): id, userId, version, status and the details. */
    public final List<Map<String, Object>> storeChecks = new ArrayList<>();
    /** Uploaded files by id: ownerId, name, size and, once uploaded, bytes. */
    public final Map<String, Map<String, Object>> files = new HashMap<>();
    /** The other version's avatars: user id + "/small" or "/large" → the JPEG uploaded. */
    public final Map<String, byte[]> avatars = new HashMap<>();
    /** The other version's transaction reviews, by transaction id: {id, transactionId, userId, rating, comment, status}. */
    public final Map<String, Map<String, Object>> reviews = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long messageSeq;

    // bank cards, the dictionary, settings
    /** Banks a card can be opened at, by id: {id, name, abbreviation}. */
    public final Map<String, Map<String, Object>> banks = new LinkedHashMap<>();
    /** Bank cards by id; an unbound card stays, with status EXPORTED. */
    public final Map<String, Card> cards = new LinkedHashMap<>();
    /** Dictionary entries {id (= code), parentId ("-1" at the top), category, name, code}, in the order the pickers list them. */
    public final List<Map<String, Object>> dictionary = new ArrayList<>();
    /** Feedback as the users sent it. */
    public final List<JsonNode> feedback = new ArrayList<>();
    /** The published app package, served at the version check's location; null when none is published. */
    public byte[] appPackage;
    private long cardSeq;

    public synchronized Map<String, Object> addBank(String name, String abbreviation) {
        Map<String, Object> bank = Reply.map("id", String.valueOf(banks.size() + 1), "name", name, "abbreviation", abbreviation);
        banks.put((String) bank.get("id"), bank);
        return bank;
    }

    /** A new card of the user, bound (INITIALIZED), its other fields still empty. */
    public synchronized Card addCard(User owner) {
        Card card = new Card(String.valueOf(++cardSeq), owner.id);
        card.status = "INITIALIZED";
        cards.put(card.id, card);
        return card;
    }

    public synchronized Map<String, Object> addDictionaryEntry(String category, String parentId, String name, String code) {
        Map<String, Object> entry = Reply.map("id", code, "parentId", parentId,
                "category", category, "name", name, "code", code);
        dictionary.add(entry);
        return entry;
    }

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

    /**
     * A finished transaction of a kind the history lists (order, self_repay, settlement …) from src to dest (user ids;
     * dest Transaction.PLATFORM for a repayment or withdrawal), created now, added last.
     */
    public synchronized Transaction addTransaction(String type, String src, String dest, BigDecimal amount) {
        Transaction t = addTransaction(users.get(src), users.get(dest), "payer", amount);
        t.type = type;
        t.status = "COMPLETED";
        t.endTime = t.createTime;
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
