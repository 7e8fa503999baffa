package app.entity;

import java.time.ZonedDateTime;

/**
 * A banknote paid into the recycler, as CashierStatusModel records it: one row of the banknote
 * module's `banknote` table (written by app.dao.CashierLogInserter).
 */
public final class CashierLogEntry {
    public int drum;
    public int amount;
    public ZonedDateTime createdAt;
    public int noteCode;
    public String currency;
    public String transactionId;
    public boolean escrowed;
}
