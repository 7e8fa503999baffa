/*
 * Tracks one cash transaction as an observable: a phase, the requested amount, paid and change
 * totals and the entries behind them. doPay, doReturn and doTake each start their phase only when
 * not already in it, clearing totals and paid items; doPay keeps the change list. addPaid and
 * addChange accumulate entries during a phase, and reset stores a TransactionRecord for any phase
 * other than INIT before starting a fresh transaction with a new UUID. Observers are notified
 * after each change that takes effect.
 */
package cashier.core;

import android.util.Log;

import com.zalbenix.cashier_sdk_manager.db.CashierSdkDatabase;

import app.time.Moment;

import dao.TransactionRecordDao;

import cashier.entity.TransactionRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Observable;
import java.util.UUID;

import androidx.room.RoomDatabase;

public final class Transaction extends Observable {
    public enum Phase
    {
        INIT,
        PAY,
        RETURN,
        SUPPLY,
        TAKE
    }

    public String transactionId;
    public Phase phase;
    public BigDecimal requested;
    public BigDecimal paidTotal;
    public BigDecimal changeTotal;
    public final ArrayList paidItems;
    public final ArrayList changes;

    public Transaction() {
        this.transactionId = UUID.randomUUID().toString();
        this.phase = Phase.INIT;
        // BigDecimal is immutable and add returns a new object, so the three totals can share one
        // ZERO.
        BigDecimal zero = BigDecimal.ZERO;
        this.requested = zero;
        this.paidTotal = zero;
        this.changeTotal = zero;
        this.paidItems = new ArrayList();
        this.changes = new ArrayList();
    }

    public final void addChange(CashEntry cashEntry) {
        Log.i("Transaction", "addChange : " + cashEntry.value.toString() + " / getErrorCode:" + cashEntry.errorCode);
        this.changes.add(cashEntry);
        BigDecimal changeTotal = this.changeTotal;
        BigDecimal bigDecimal = new BigDecimal(cashEntry.source);
        // Change counts value times source: an entry of 0.50 from tube 4 adds 2.00, while a status
        // entry (source 1) adds its value once.
        this.changeTotal = changeTotal.add(cashEntry.value.multiply(bigDecimal));
        this.setChanged();
        this.notifyObservers();
    }

    public final void addPaid(CashEntry cashEntry) {
        Log.i("Transaction", "addPaid : " + cashEntry.value.toString() + " / getErrorCode:" + cashEntry.errorCode);
        // Entries whose accepted flag is not set are logged but neither listed nor added to paidTotal.
        if (!cashEntry.accepted) {
            return;
        }
        this.paidItems.add(cashEntry);
        this.paidTotal = this.paidTotal.add(cashEntry.value);
        this.setChanged();
        this.notifyObservers();
    }

    public final void doPay(BigDecimal requested) {
        Log.i("Transaction", "doPay : " + requested.toString());
        // A repeat call in the same phase changes nothing: doPay(10) then doPay(12) keeps
        // requested at 10 and keeps the paid total.
        if (this.phase != Phase.PAY) {
            this.phase = Phase.PAY;
            this.requested = requested;
            this.paidTotal = BigDecimal.ZERO;
            this.changeTotal = BigDecimal.ZERO;
            // The changes list is kept here though changeTotal restarts at zero.
            this.paidItems.clear();
            this.setChanged();
            this.notifyObservers();
        }
    }

    public final void doReturn(BigDecimal requested) {
        Log.i("Transaction", "doReturn : " + requested.toString());
        if (this.phase != Phase.RETURN) {
            this.phase = Phase.RETURN;
            this.requested = requested;
            this.paidTotal = BigDecimal.ZERO;
            this.changeTotal = BigDecimal.ZERO;
            this.paidItems.clear();
            this.changes.clear();
            this.setChanged();
            this.notifyObservers();
        }
    }

    public final void doTake(BigDecimal requested) {
        Log.i("Transaction", "doTake : " + requested.toString());
        if (this.phase != Phase.TAKE) {
            this.phase = Phase.TAKE;
            this.requested = requested;
            this.paidTotal = BigDecimal.ZERO;
            this.changeTotal = BigDecimal.ZERO;
            this.paidItems.clear();
            this.changes.clear();
            this.setChanged();
            this.notifyObservers();
        }
    }

    public final void reset() {
        // Only a transaction that reached a phase is recorded; total stores paid plus change, e.g.
        // 10 paid and 2 change gives "12".
        if (this.phase != Phase.INIT) {
            TransactionRecord transactionRecord = new TransactionRecord();
            transactionRecord.transactionId = this.transactionId;
            transactionRecord.phase = this.phase.name();
            transactionRecord.requested = this.requested.toString();
            transactionRecord.total = this.paidTotal.add(this.changeTotal).toString();
            transactionRecord.createdAt = Moment.now();

            TransactionRecordDao transactionRecordDao = CashierSdkDatabase.instance.transactionRecordDao();
            RoomDatabase database = transactionRecordDao.database;
            // If the insert throws, the Room transaction rolls back and the exception leaves reset
            // before any field is cleared, so the phase and totals stay as they were.
            database.beginTransaction();
            try {
                transactionRecordDao.dao.insert(transactionRecord);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        Log.i("f", this.toString());
        Log.i("f", "reset");
        // This first notification lets observers see the finished transaction before it is
        // cleared; the second, below, reports the fresh INIT state.
        this.setChanged();
        this.notifyObservers();
        this.transactionId = UUID.randomUUID().toString();
        this.phase = Phase.INIT;
        BigDecimal zero = BigDecimal.ZERO;
        this.requested = zero;
        this.paidTotal = zero;
        this.changeTotal = zero;
        // changes is cleared here as well as in doReturn and doTake.
        this.paidItems.clear();
        this.changes.clear();
        this.setChanged();
        this.notifyObservers();
    }

    @Override
    public final String toString() {
        // Example: phase PAY with 5 paid, 10 requested and 0 change gives "guid / <id>,PAY : 5/10
        // , 0/10"; INIT always gives N/A.
        if (this.phase != Phase.INIT) {
            return "guid / " + this.transactionId + "," + this.phase.name() + " : " + this.paidTotal + "/" + this.requested + " , " + this.changeTotal + "/" + this.requested;
        }
        return "N/A";
    }
}
