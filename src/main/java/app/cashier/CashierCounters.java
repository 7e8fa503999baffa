/*
 * Public mutable cashier tallies (accepted amount, rejected count, change amount) plus type, value
 * and count fields, on an Observable base.
 */
package app.cashier;

import java.util.Observable;

public final class CashierCounters extends Observable {
    public int acceptedAmount;
    public int rejectedCount;
    public int changeAmount;
    public int type;
    public int value;
    public int count;

    public CashierCounters() {
        acceptedAmount = 0;
        rejectedCount = 0;
        changeAmount = 0;
    }
}
