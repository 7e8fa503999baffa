/*
 * Interprets one receiver status message and records the outcome as observable state. A pay (code
 * 0x01) adds to the shared accepted total, persists that total to preferences and logs a database
 * entry. Codes 0x65–0x7F mark change as pending from a drum, and any other code is a reject.
 * changeDrum, changePending and rejectCode are set on every message, and observers are notified
 * once at the end.
 */
package app.cashier;

import app.banknote.BanknoteUtil;
import app.entity.CashierLogEntry;
import payment.PaymentTotals;
import app.storage.StorageDependencies;
import app.support.StatusState;
import app.support.SupportUtils;
import app.dao.CashierLogInserter;
import app.time.Moment;

import android.content.SharedPreferences;
import android.util.Log;

import com.zalbenix.banknotemodule.db.CashierDatabase;
import com.zalbenix.banknotemodule.db.CashierDatabase_Impl;

import java.util.Observable;

public final class CashierStatusModel extends Observable {
    public int changeDrum;
    public int rejectCode;
    public boolean changePending;
    public int payAmount;
    public boolean ready;

    public final void handleReceiverMessage(StatusState status) {
        SupportUtils.getCurrencyCode(status.currency);
        payAmount = status.getAmount();
        byte[] noteBytes = status.noteBytes;
        byte lowByte = noteBytes[0];
        int state = BanknoteUtil.state;
        byte highByte = noteBytes[1];
        char[] transactionId = status.transactionId;
        if (transactionId != null) {
            new String(transactionId);
        }

        // These are defaults set before branching: changeDrum starts as the message's drum and
        // changePending as false. The change and reject branches then overwrite changeDrum.
        changeDrum = status.drum;
        changePending = false;
        if (status.code == 0x01) {
            Log.i("CashierControl", "Cashier Receiver Pay: " + status.getAmount() + " to drum:" + (int) status.drum);
            rejectCode = 0;
            // update amount total accepts and store to shared data
            PaymentTotals counters = PaymentTotals.INSTANCE;
            int amount = status.getAmount();
            // The running total lives in the PaymentTotals singleton, so it accumulates across all
            // messages rather than per model instance.
            counters.acceptAmount += amount;

            SharedPreferences sp = counters.preferences;
            // Preferences may be absent. The in-memory total is still updated and only persistence
            // is skipped.
            if (sp != null) {
                sp.edit().putInt("AcceptAmount", counters.acceptAmount).apply();
            }
            // Without a database instance the pay is counted but not logged.
            if (null != CashierDatabase.instance) {
                CashierLogEntry entry = new CashierLogEntry();
                entry.drum = status.drum;
                entry.amount = status.getAmount();
                entry.createdAt = Moment.now();
                // The note code is read little-endian from the two note bytes, so 0x34 then 0x12
                // gives 0x1234 (4660). Masking with 0xff stops negative bytes from sign-extending.
                entry.noteCode = (status.noteBytes[0] & 0xff)
                        + ((status.noteBytes[1] & 0xff) << 8);
                entry.currency = SupportUtils.getCurrencyCode(status.currency);
                entry.transactionId = status.transactionId == null ? "" : new String(status.transactionId);
                // Inside this branch the code is 0x01, which is below 0xC8, so the entry is marked
                // escrowed.
                if (status.code < 0xC8) {
                    entry.escrowed = true;
                } else {
                    entry.escrowed = false;
                }

                StorageDependencies notificationsDao =
                        CashierDatabase.instance.getModulesLogDao();
                CashierDatabase_Impl cl_impl = (CashierDatabase_Impl) notificationsDao.getOwner();
                // The insert runs inside a transaction that finally always closes. The transaction
                // is marked successful only after insert returns.
                cl_impl.beginTransaction();
                try {
                    ((CashierLogInserter) notificationsDao.getResource()).insert(entry);
                    cl_impl.setTransactionSuccessful();
                } finally {
                    cl_impl.endTransaction();
                }
            }
        } else if (status.code > 0x64 && status.code < 0x80) {
            // Codes 0x65 through 0x7F (101–127) mean change is paid from a drum. The drum number
            // is the code modulo 0x64 (100).
            Log.i("CashierControl", "Cashier Receiver Change: " + status.getAmount() + " from drum:" + (status.code % 0x64));
            changePending = true;
            rejectCode = 0;
            // For example, code 0x66 (102) gives drum 102 % 100 = 2.
            changeDrum = status.code % 0x64;
        } else {
            // Every other code, including 0x00 and 0x80 upward, is a reject. rejectCode stores the
            // reason plus one, so reason 0 becomes 1 and zero can mean no reject.
            Log.i("CashierControl", "Cashier Receiver Reject : " + (status.rejectReason + 1));
            rejectCode = status.rejectReason + 1;
            changeDrum = 0;
        }

        // Observers are notified after every message, whichever branch ran.
        setChanged();
        notifyObservers();
    }
}
