/*
 * Stand-in for the app's backend: one user (person "REGULAR" or company "COMPANY") with the login, profile, funds and
 * service-account data the app reads.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class User {
    public final String id;
    public final String profileId;
    public String phone;
    public String password;
    public String type;
    /** Person's or company's name (the app's userName). */
    public String name;
    public String idCard = "";
    public String businessNumber = "";
    public String storeName = "";
    public String email = "";
    /** The invite code given at registration. */
    public String invitedBy = "";
    public long version = 1;
    /** True until the profile is completed: login then leads to the complete-profile screen. */
    public boolean firstLogin;
    public boolean oldUser;
    /** Registered only with the single sign-on (quick register): login answers 202 (certification still to choose). */
    public boolean ssoOnly;
    /** Wrong passwords since the last good login; at 6 the account is frozen. */
    public int failedLogins;
    /** Further user-info fields returned as they are (address {province,city,region,details}, storeId, classification …). */
    public final Map<String, Object> profile = new LinkedHashMap<>();
    public final Account account;

    // service account
    public final String serviceAccountId;
    public long serviceVersion = 1;
    /** unsubmit, submit, claimed, reject, true or agree. */
    public String storeStatus = "unsubmit";
    /** NORMAL or FROZEN_OUT. */
    public String frostStatus = "NORMAL";
    /** A name change awaiting a supplemental agreement: pact, status ("true" = to sign), date, time, oldName, oldCode, newCode. */
    public final Map<String, String> nameCheck = new LinkedHashMap<>();

    User(String id, String phone, String password, String type, String name, String csc) {
        this.id = id;
        this.profileId = "p-" + id;
        this.serviceAccountId = "s-" + id;
        this.phone = phone;
        this.password = password;
        this.type = type;
        this.name = name;
        this.account = new Account(csc);
    }

    boolean isCompany() {
        return !"REGULAR".equalsIgnoreCase(type);
    }
}
