/*
 * Stand-in for the app's backend: the banks a card can be opened at, and the user's bank cards (list, one card, add,
 * edit, unbind). Edits and unbinding name the card's version in If-Match.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CardApi {

    static void register(StubServer s) {
        s.route("GET", "/mobile/bank", CardApi::banks);
        s.route("GET", "/mobile/bankaccount", CardApi::cards);
        s.route("POST", "/mobile/bankaccount", CardApi::addCard);
        s.route("GET", "/mobile/bankaccount/{id}", CardApi::card);
        s.route("DELETE", "/mobile/bankaccount/{id}", CardApi::unbind);
        s.route("PUT", "/mobile/v4_0_2/bankaccount/{id}", CardApi::editCard);
        String[][] banks = {{"Industrial and Commercial Bank of China", "ICBC"}, {"Agricultural Bank of China", "ABC"},
                {"China Construction Bank", "CCB"}, {"Postal Savings Bank of China", "PSBC"}, {"China CITIC Bank", "CNCB"},
                {"China Minsheng Bank", "CMBC"}, {"China Merchants Bank", "CMB"}};
        for (String[] bank : banks) {
            s.store.addBank(bank[0], bank[1]);
        }
    }

    static Reply banks(Call c) {
        c.user();
        return Reply.ok(new ArrayList<>(c.store.banks.values()));
    }

    /** ?userId_me=me&status=INITIALIZED: the user's cards in that status. */
    static Reply cards(Call c) {
        User u = c.user();
        List<Object> found = new ArrayList<>();
        for (Card card : c.store.cards.values()) {
            if (card.userId.equals(u.id) && (c.param("status") == null || c.param("status").equalsIgnoreCase(card.status))) {
                found.add(card.toJson());
            }
        }
        return Reply.ok(found);
    }

    static Reply card(Call c) {
        return Reply.ok(owned(c).toJson());
    }

    /** A new card of the user at a known bank; 204, as the app reads the status only. */
    static Reply addCard(Call c) {
        User u = c.user();
        if (!u.id.equals(c.text("userId"))) {
            return Reply.error(403, "ERR_INVALID_PERMISSIONS", "User does not have appropriate permissions");
        }
        String number = cardNumber(c);
        for (Card card : c.store.cards.values()) {
            if (card.userId.equals(u.id) && number.equals(card.cardNumber) && !"EXPORTED".equals(card.status)) {
                return Reply.error(409, "ERR_DUPLICATE_ENTITY", "Duplicate entity");
            }
        }
        fill(c, c.store.addCard(u), number);
        return Reply.noContent();
    }

    /** If-Match: the card's version; replaces what the form sends. */
    static Reply editCard(Call c) {
        Card card = owned(c);
        c.ifMatch(card.version);
        fill(c, card, cardNumber(c));
        card.version++;
        return Reply.noContent();
    }

    /** ?Status=EXPORTED with If-Match: the card's version; the card leaves the user's list. */
    static Reply unbind(Call c) {
        Card card = owned(c);
        c.ifMatch(card.version);
        if (!"EXPORTED".equals(c.param("Status"))) {
            return Reply.error(400, "ERR_INVALID_ENTITY_INFO", "Invalid entity information");
        }
        card.status = "EXPORTED";
        card.version++;
        return Reply.noContent();
    }

    private static Card owned(Call c) {
        User u = c.user();
        Card card = c.store.cards.get(c.group(1));
        if (card == null || !card.userId.equals(u.id)) {
            throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
        }
        return card;
    }

    private static String cardNumber(Call c) {
        String number = c.required("cardNumber");
        if (!number.matches("\\d{16,19}")) {
            throw Reply.error(400, "ERR_INVALID_ENTITY_INFO", "Invalid entity information");
        }
        return number;
    }

    private static void fill(Call c, Card card, String number) {
        if (card.bankId == null || !c.text("bankId").isEmpty()) { // an edit that sends no bank keeps the card's
            Map<String, Object> bank = c.store.banks.get(c.required("bankId"));
            if (bank == null) {
                throw Reply.error(404, "ERR_ENTITY_NOT_FOUND", "Searched entity not found");
            }
            card.bankId = (String) bank.get("id");
            card.bankName = (String) bank.get("name");
            card.abbreviation = (String) bank.get("abbreviation");
        }
        card.cardNumber = number;
        card.type = c.required("type");
        card.ownership = c.text("ownership");
        card.status = c.text("status").toUpperCase();
        card.accountName = c.text("accountName");
        card.cardHolder = c.text("cardHolder");
        card.branchOffice = c.text("branchOffice");
        card.province = c.text("province");
        card.city = c.text("city");
        card.idCard = c.text("idCard");
    }
}
