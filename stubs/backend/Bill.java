/*
 * Stand-in for the app's backend: one monthly bill of a user's credit account, what was due and what has been repaid
 * of it. Amounts in ten-thousandths of a yuan, as the billing service counts them.
 */
package backend;

import java.math.BigDecimal;
import java.util.Map;

public final class Bill {
    /** yyyy-MM-dd */
    public final String intervalStart;
    public final String intervalEnd;
    /** The day it must be repaid by, yyyy-MM-dd. */
    public final String dueDate;
    public long principal;
    public long userFees;
    public long lateFees;
    public long haPrincipal;
    public long haUserFees;
    public long haLateFees;
    public int lateDays;

    Bill(String intervalStart, String intervalEnd, String dueDate, long principal, long userFees) {
        this.intervalStart = intervalStart;
        this.intervalEnd = intervalEnd;
        this.dueDate = dueDate;
        this.principal = principal;
        this.userFees = userFees;
    }

    long unpaid() {
        return principal + userFees + lateFees - haPrincipal - haUserFees - haLateFees;
    }

    /** Repays up to the given units, fees first; returns what is left. */
    long repay(long units) {
        long fees = Math.min(units, lateFees - haLateFees);
        haLateFees += fees;
        units -= fees;
        fees = Math.min(units, userFees - haUserFees);
        haUserFees += fees;
        units -= fees;
        long part = Math.min(units, principal - haPrincipal);
        haPrincipal += part;
        return units - part;
    }

    /** IN_PROGRESS (nothing repaid), PART_COMPLETED or COMPLETED. */
    String status() {
        return unpaid() <= 0 ? "COMPLETED" : haPrincipal + haUserFees + haLateFees > 0 ? "PART_COMPLETED" : "IN_PROGRESS";
    }

    static long units(BigDecimal yuan) {
        return yuan.movePointRight(4).longValue();
    }

    Map<String, Object> json() {
        return Reply.map("intervalStart", intervalStart, "intervalEnd", intervalEnd, "principal", principal,
                "userFees", userFees, "lateFees", lateFees, "haPrincipal", haPrincipal, "haUserFees", haUserFees,
                "haLateFees", haLateFees, "lateDays", lateDays, "status", status());
    }
}
