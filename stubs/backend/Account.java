/*
 * Stand-in for the app's backend: a user's funds as the home screen and account overview show them (amounts in yuan).
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    /** Monthly bills, oldest first. */
    public final List<Bill> bills = new ArrayList<>();
    /** Funds held back (the frozen funds list): createTime, type, amount, status, productType, typeDesc. */
    public final List<Map<String, Object>> locks = new ArrayList<>();
    /** Credit safeguard (indemnity) movements, newest last: totalAmount, flag (product), typeName, createTime, income (in, out). */
    public final List<Map<String, Object>> safeguards = new ArrayList<>();
    /** Sediment earnings credited to the award account, oldest first: createTime ("2016-01-05"), amount. */
    public final List<Map<String, Object>> earnings = new ArrayList<>();

    Account(String csc) {
        this.csc = csc;
    }

    /** A bill of the given period over principal and fees (yuan), due 20 days after it closes; the amount is owed. */
    public Bill addBill(String start, String end, BigDecimal principal, BigDecimal fees) {
        Bill bill = new Bill(start, end, LocalDate.parse(end).plusDays(20).toString(), Bill.units(principal), Bill.units(fees));
        bills.add(bill);
        return bill;
    }

    /** Holds back part of the available funds, e.g. for an order awaiting delivery. */
    public void lock(String typeDesc, BigDecimal amount) {
        available = available.subtract(amount);
        locked = locked.add(amount);
        locks.add(Reply.map("createTime", Message.now(), "updateTime", Message.now(), "type", "order", "amount",
                money(amount), "status", "LOCKED", "productType", "dfb", "typeDesc", typeDesc));
    }

    /** A credit safeguard movement of a product (DFB or QYD): money paid in to (income) or out of its indemnity fund. */
    public void indemnify(String product, String typeName, BigDecimal amount, boolean income) {
        BigDecimal change = income ? amount : amount.negate();
        indemnity = indemnity.add(change);
        if ("QYD".equals(product)) {
            indemnityQyd = indemnityQyd.add(change);
        } else {
            indemnityDfb = indemnityDfb.add(change);
        }
        safeguards.add(Reply.map("totalAmount", money(amount), "flag", product, "typeName", typeName,
                "createTime", Message.now(), "income", income ? "in" : "out"));
    }

    /** Credits a day's sediment earnings to the award account. */
    public void earn(String date, BigDecimal amount) {
        bonus = bonus.add(amount);
        earnings.add(Reply.map("createTime", date, "amount", money(amount)));
    }

    /** Repays part of the debt: the bills oldest first, then what is not billed yet; the credit is free again. */
    void repay(BigDecimal amount) {
        long units = Bill.units(amount);
        for (Bill bill : bills) {
            units = bill.repay(units);
        }
        debt = debt.subtract(amount);
        remainDebt = remainDebt.subtract(amount.min(remainDebt));
        available = available.add(amount);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
