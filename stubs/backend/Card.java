/*
 * Stand-in for the app's backend: one bank card a user bound (or unbound: status EXPORTED), with the fields the card
 * screens send and read.
 */
package backend;

import java.util.Map;

public final class Card {
    /** A number: the app keeps card ids as numbers. */
    public final String id;
    public final String userId;
    public long version = 1;
    /** pay, receive or both. */
    public String type;
    public String ownership;
    /** INITIALIZED while bound, EXPORTED once unbound. */
    public String status;
    public String bankId;
    public String bankName;
    public String abbreviation;
    public String accountName;
    public String cardHolder;
    public String branchOffice;
    public String province;
    public String city;
    public String cardNumber;
    public String idCard;
    /** Signing state 0–4 and verification state 0–3 as the card list shows them. */
    public int pendingConfirm;
    public int verifyResult;
    public String verifyNotes = "";

    Card(String id, String userId) {
        this.id = id;
        this.userId = userId;
    }

    /** The card as the list and the edit screen read it. */
    Map<String, Object> toJson() {
        return Reply.map("id", id, "version", version, "type", type, "ownership", ownership, "status", status,
                "bankId", bankId, "name", bankName, "bankName", bankName, "abbreviation", abbreviation,
                "accountName", accountName, "cardHolder", cardHolder, "branchOffice", branchOffice,
                "province", province, "city", city, "cardNumber", cardNumber, "pendingConfirm", pendingConfirm,
                "verifyResult", verifyResult, "verifyNotes", verifyNotes);
    }
}
