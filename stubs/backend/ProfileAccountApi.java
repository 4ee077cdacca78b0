/*
 * Stand-in for the app's backend: the other version's profile and account paths beyond reading them (UserApi):
 * settling part of the account's funds, and the profile's avatar pictures.
 */
package backend;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.List;

final class ProfileAccountApi {
    /** The least that can be settled at once. */
    static final BigDecimal MIN_SETTLEMENT = new BigDecimal(100);

    static void register(StubServer s) {
        s.route("POST", "/account/me/settlement", ProfileAccountApi::settle);
        s.route("PUT", "/profile/me/avatar/{size}", ProfileAccountApi::uploadAvatar);
    }

    /**
     * {"amount"}: moves that much out of the available funds, at least 100 and at most what is available beyond the
     * credit line; answers the account as /account/me does.
     */
    static Reply settle(Call c) {
        Account a = c.user().account;
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.required("amount"));
        } catch (NumberFormatException e) {
            throw Reply.error(400, "ERR_INVALID_PARAMS", "Not an amount: " + c.text("amount"));
        }
        if (amount.compareTo(MIN_SETTLEMENT) < 0 || amount.compareTo(a.available.subtract(a.creditLine)) > 0) {
            throw Reply.error(400, "ERR_INSUFFICIENT_FUNDS", "Insufficient funds");
        }
        a.available = a.available.subtract(amount);
        return UserApi.account(c);
    }

    /** {"content": base64 JPEG}: the user's small or large avatar; answers the avatar as the profile lists it. */
    static Reply uploadAvatar(Call c) {
        String size = c.group(1);
        byte[] picture = Base64.getDecoder().decode(c.required("content"));
        if (!List.of("small", "large").contains(size) || picture.length < 2 || (picture[0] & 0xFF) != 0xFF
                || (picture[1] & 0xFF) != 0xD8) {
            throw Reply.error(400, "ERR_INVALID_PARAMS", "An avatar is a small or large JPEG picture");
        }
        c.store.avatars.put(c.user().id + "/" + size, picture);
        return Reply.ok(Reply.map("content", "/profile/me/avatar/" + size, "kind", "url", "tags", List.of("avatar", size)));
    }
}
