/*
 * Stand-in for the app's backend: a user's funds as the home screen and account overview show them (amounts in yuan).
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Account {
    public BigDecimal available = BigDecimal.ZERO;
    public BigDecimal locked = BigDecimal.ZERO;
    public BigDecimal cash = BigDecimal.ZERO;
    public BigDecimal income = BigDecimal.ZERO;
    public BigDecimal creditLine = BigDecimal.ZERO;
    public BigDecimal bonus = BigDecimal.ZERO;
    public BigDecimal debt = BigDecimal.ZERO;
    public BigDecimal remainDebt = BigDecimal.ZERO;
    /** Funds under credit safeguard. */
    public BigDecimal secured = BigDecimal.ZERO;
    public BigDecimal indemnity = BigDecimal.ZERO;
    public BigDecimal indemnityQyd = BigDecimal.ZERO;
    public BigDecimal indemnityDfb = BigDecimal.ZERO;
    /** Dates as the app shows them, e.g. "2016-01-05"; null leaves them out. */
    public String billingDate;
    public String lastRepaymentDate;
    /** Card security code shown with the QR code. */
    public String csc;
    /** Whether the account is set up (the app's "initial"). */
    public boolean initial = true;

    Account(String csc) {
        this.csc = csc;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
