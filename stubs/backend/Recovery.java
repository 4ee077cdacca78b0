/*
 * Stand-in for the app's backend: one forgot-password record (opened for a phone, verified by the SMS code, then used
 * once to set the new password).
 */
package backend;

public final class Recovery {
    public final String id;
    public final String userId;
    public final String phone;
    public long version = 1;
    public boolean verified;

    Recovery(String id, String userId, String phone) {
        this.id = id;
        this.userId = userId;
        this.phone = phone;
    }
}
