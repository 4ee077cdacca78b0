/*
 * Stand-in for the app's backend: the account's money — monthly bills, repaying by card or from the cash account,
 * withdrawing cash, frozen funds, credit safeguard and sediment earnings. Each repayment or withdrawal changes the
 * account's figures and is recorded as a transaction.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MoneyApi {
    static final BigDecimal MIN_WITHDRAWAL = new BigDecimal(100);

    static void register(StubServer s) {
        s.route("GET", "/billing", MoneyApi::bills);
        s.route("GET", "/getappbill/{id}", MoneyApi::repaymentAmount);
        s.route("POST", "/applyforrepay/{id}", MoneyApi::repayByCard);
        s.route("GET", "/mobile/v3_0_4/billlingcashFundsRepay", MoneyApi::repayFromCash);
        s.route("POST", "/selfSettlement", MoneyApi::withdraw);
        s.route("GET", "/mobile/v3_0_4/locktransaction/me", MoneyApi::frozenFunds);
        s.route("GET", "/mobile/v3_0_4/indemnityAmount/detail/list", MoneyApi::safeguard);
        s.route("GET", "/mobile/v3_0_4/bonusfundsdetails", MoneyApi::sediment);
    }

    /** ?user_id=<own id>&sort=-interval_start: the user's bills, newest first. */
    static Reply bills(Call c) {
        User u = own(c, c.param("user_id"));
        List<Object> rows = new ArrayList<>();
        for (Bill bill : u.account.bills) {
            rows.add(0, bill.json());
        }
        return Reply.ok(rows);
    }

    /** What is to repay now: IN_BILLING with the unpaid amount of the oldest open bill's period, else OUT_BILLING. */
    static Reply repaymentAmount(Call c) {
        Account a = own(c, c.group(1)).account;
        long due = 0;
        Bill open = null;
        for (Bill bill : a.bills) {
            if (bill.unpaid() > 0) {
                due += bill.unpaid();
                open = open == null ? bill : open;
            }
        }
        Map<String, Object> answer = Reply.map("status", open == null ? "OUT_BILLING" : "IN_BILLING",
                "accountDueAmount", Account.money(BigDecimal.valueOf(due, 4)), "remainDebt", Account.money(a.debt),
                "totalDebt", Account.money(a.debt), "reduction", "0.00");
        LocalDate next = open == null ? LocalDate.now().plusMonths(1).withDayOfMonth(20) : LocalDate.parse(open.dueDate).plusMonths(1);
        if (open != null) {
            answer.put("thisMonthDueDate", open.dueDate);
        }
        answer.put("nextMonthDueDate", next.toString());
        return Reply.ok(answer);
    }

    /** POST ?type=4&amount=<ten-thousandths of a yuan>: repays by bank card; 201. */
    static Reply repayByCard(Call c) {
        User u = own(c, c.group(1));
        BigDecimal amount = amount(c.param("amount")).movePointLeft(4);
        if (amount.signum() <= 0 || amount.compareTo(u.account.debt) > 0) {
            return Reply.error(400, "ERR_INVALID_PARAMS", "The amount is more than you owe");
        }
        repay(c, u, amount, "Repayment by card");
        return Reply.json(201, Reply.map("amount", Account.money(amount)));
    }

    /** ?userId=<own id>&amount=<yuan>: repays from the cash account. Errors are a bare JSON string, as the app compares them. */
    static Reply repayFromCash(Call c) {
        User u = own(c, c.param("userId"));
        BigDecimal amount = amount(c.param("amount"));
        if (u.account.debt.signum() <= 0) {
            return Reply.json(400, "ERR_BILLING_NOT_HAVING_DEBT");
        }
        if (amount.signum() <= 0 || amount.compareTo(u.account.cash) > 0) {
            return Reply.json(400, "ERR_BILLIN_CASHFUNDS_NOT_ENOUGH");
        }
        u.account.cash = u.account.cash.subtract(amount);
        repay(c, u, amount.min(u.account.debt), "Repayment from cash");
        return Reply.ok(Reply.map("amount", Account.money(amount)));
    }

    static void repay(Call c, User u, BigDecimal amount, String how) {
        u.account.repay(amount);
        c.store.addTransaction("self_repay", u.id, Transaction.PLATFORM, amount).typeDesc = how;
    }

    /**
     * {"amount","verifyCode"}: withdraws from the cash account, then the award account, with the SMS or voice code last
     * sent to the user's phone. 406 for a wrong code, 400 below the minimum or above the balance; 201 when paid out.
     */
    static Reply withdraw(Call c) {
        User u = c.user();
        BigDecimal amount = amount(c.text("amount"));
        if (!c.store.useCode(u.phone, c.text("verifyCode"))) {
            return Reply.error(406, "ERR_VERIFY_CODE_INVALID", "Verification code is invalid");
        }
        Account a = u.account;
        if (amount.compareTo(MIN_WITHDRAWAL) < 0 || amount.compareTo(a.cash.add(a.bonus)) > 0) {
            return Reply.error(400, "ERR_INSUFFICIENT_FUNDS", "Insufficient funds");
        }
        BigDecimal fromCash = amount.min(a.cash);
        a.cash = a.cash.subtract(fromCash);
        a.bonus = a.bonus.subtract(amount.subtract(fromCash));
        Transaction t = c.store.addTransaction("settlement", u.id, Transaction.PLATFORM, amount);
        t.typeDesc = "Withdrawal";
        return Reply.json(201, TransactionApi.json(t));
    }

    static Reply frozenFunds(Call c) {
        List<Map<String, Object>> locks = c.user().account.locks;
        return locks.isEmpty() ? Reply.noContent() : Reply.ok(locks);
    }

    /** ?participant_id=<own id>&sort=-start_date&flag=ALL&income=all, paged by Range. */
    static Reply safeguard(Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> row : own(c, c.param("participant_id")).account.safeguards) {
            rows.add(0, row);
        }
        return rows.isEmpty() ? Reply.noContent() : Reply.page(c, rows);
    }

    /** ?userId=<own id>&year&month: the user's sediment earnings of that month, their total and one record each. */
    static Reply sediment(Call c) {
        User u = own(c, c.param("userId"));
        String month = String.format("%s-%02d-", c.param("year"), amount(c.param("month")).intValue());
        BigDecimal total = BigDecimal.ZERO;
        List<Object> details = new ArrayList<>();
        for (Map<String, Object> earning : u.account.earnings) {
            if (((String) earning.get("createTime")).startsWith(month)) {
                total = total.add(new BigDecimal((String) earning.get("amount")));
                details.add(earning);
            }
        }
        return Reply.ok(Reply.map("userId", u.id, "year", c.param("year"), "month", c.param("month"),
                "bonusFunds", Account.money(total), "details", details));
    }

    /** The logged-in user, when the id the app sends is its own; else 403. */
    static User own(Call c, String id) {
        User u = c.user();
        if (!u.id.equals(id)) {
            throw Reply.error(403, "ERR_INVALID_PERMISSIONS", "User does not have appropriate permissions");
        }
        return u;
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.replace(",", "").trim());
        } catch (RuntimeException e) {
            throw Reply.error(400, "ERR_INVALID_PARAMS", "Invalid params");
        }
    }
}
