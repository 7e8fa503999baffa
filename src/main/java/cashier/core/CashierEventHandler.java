/*
 * Holds two untyped slots, owner and state, that the caller fills, and each method casts them to
 * the types it needs. The insert and the name query need a Room work database and a WorkName
 * insertion adapter. The edit method needs an EditProcessor, and its TextFieldValue result goes
 * into owner. The coin events need a CoinController in state and a CoinPaymentHandler in owner;
 * they pass the machine's report to the payment and, for codes above 1, to the controller's
 * SystemStatus. A wrong type fails the cast, and a null slot fails at first use.
 */
package cashier.core;

import app.device.packet.CoinStatusParser;
import app.device.packet.ModuleSettingParser;
import logging.ErrorLogger;
import com.google.gson.Gson;
import app.ui.cancel.CoinPaymentHandler;


import android.database.Cursor;
import android.util.Log;

import androidx.work.impl.WorkDatabase_Impl;

import androidx.room.EntityInsertionAdapter;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.work.impl.model.WorkName;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;


public final class CashierEventHandler
{
    public Object owner;
    public Object state;

    public void a(WorkName workName) {
        RoomDatabase database = (WorkDatabase_Impl) this.owner;
        database.assertNotSuspendingTransaction();
        // The insert runs inside a transaction; if it throws, setTransactionSuccessful is skipped
        // and endTransaction in the finally rolls the write back.
        database.beginTransaction();
        try {
            ((EntityInsertionAdapter<WorkName>) this.state).insert(workName);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public ArrayList b(String id) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT name FROM workname WHERE work_spec_id=?", 1);
        // A null id binds SQL NULL, and work_spec_id = NULL matches no row, so the result is then
        // an empty list.
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        RoomDatabase __db = (WorkDatabase_Impl) this.owner;
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = __db.query(acquire, null);
        try {
            // Capacity is the row count; null name columns are kept as null items, so the list has
            // one item per row.
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String item;
                if (_cursor.isNull(0)) {
                    item = null;
                } else {
                    item = _cursor.getString(0);
                }
                arrayList.add(item);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even when reading throws; release
            // returns the query to Room's pool.
            _cursor.close();
            acquire.release();
        }
    }

    /**
     * Commands are applied in list order by the editor's processor held in state (its buffer and the
     * value it last gave); a command that fails throws with the batch listed.
     */
    public TextFieldValue applyEditCommands(List editCommands) {
        TextFieldValue value = ((EditProcessor) this.state).apply(editCommands);
        // The new value also stays in owner, replacing whatever that slot held.
        this.owner = value;
        return value;
    }

    public void onCoinChangeReturn(BigDecimal lastValue) {
        Log.i("a", "Change return finished, lastValue: " + lastValue);
        // The cast and getClass sit outside the try, so a wrong-typed or null state reaches the
        // caller instead of the error log.
        CoinController coinController = (CoinController)this.state;
        coinController.getClass();
        try {
            ChangeValueListener changeValueListener = coinController.changeListener;
            if (changeValueListener != null) {
                Log.i("a", "Test---onCoinChangeReturn:" + lastValue.toString());
                changeValueListener.target.getClass();
            } else {
                Log.e("a", "Change return finished but changeReportListener is null");
            }
            // The payment takes the change's end, with what the machine could not pay out.
            ((CoinPaymentHandler) this.owner).onChangeReturned(lastValue);
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Error handling change return finish: "), "a", e);
        }
    }

    public void onCoinDetectError(int tubeId, int errorCode) {
        Log.e("a", "Coin detect error: tubeId=" + tubeId + ", errorCode=" + errorCode);
        CoinController coinController = (CoinController)this.state;
        coinController.getClass();
        CoinPaymentHandler coinPaymentHandler = (CoinPaymentHandler)this.owner;
        try {
            coinPaymentHandler.onCoinError(errorCode);
            // Example: errorCode 1 reaches only the payment; errorCode 2 also sets CoinDetect on
            // the system status.
            if (errorCode > 1) {
                Log.e("a", "Coin detect error: tubeId=" + tubeId + ", errorCode=" + errorCode);
                coinController.systemStatus.setError(SystemStatus.Component.CoinDetect, errorCode);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Error handling coin detect error: "), "a", e);
        }
    }

    public void onCoinModuleSetting(ModuleSettingParser moduleSettingData) {
        String json = logging.ReportJson.toJson(moduleSettingData);
        Log.i("a", "Coin module setting received: " + json);
        CoinController coinController = (CoinController)this.state;
        // The cast and getClass only require state to hold a CoinController; the setting itself is
        // only logged.
        coinController.getClass();
    }

    /** The kiosk cash payment's names for the two ends that the coin events join. */
    public Object getController() {
        return this.state;
    }

    public void setController(Object controller) {
        this.state = controller;
    }

    public Object getListener() {
        return this.owner;
    }

    /**
     * For the coin events this must be the CoinPaymentHandler that receives errors and change
     * returns.
     */
    public void setListener(Object listener) {
        this.owner = listener;
    }

    /**
     * The coin machine's system information, as the machine reports it or as the payment replays
     * the last one: a status above 1 is an error for the payment and the system status.
     */
    public void onStatus(CoinStatusParser status) {
        Log.i("a", "Coin system info received: status=" + status.status);
        if (status.status > 1) {
            CoinController coinController = (CoinController) this.state;
            ((CoinPaymentHandler) this.owner).onCoinError(status.status);
            coinController.systemStatus.setError(SystemStatus.Component.CoinSystem, status.status);
        }
    }
}
