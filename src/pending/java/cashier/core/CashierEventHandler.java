package cashier.core;

import app.device.packet.ModuleSettingParser;
import app.logging.ErrorLogger;
import app.serial.JsonHelper;
import app.ui.cancel.CoinPaymentHandler;

import W0.G_2;

import android.database.Cursor;
import android.util.Log;

import androidx.work.impl.WorkDatabase_Impl;

import b3.q_2;
import b3.r_2;
import b3.s_2;

import c1.J_2;
import c1.k_2;
import c1.m_2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import x2.j_2;
import x2.l_2;

import x8.u_2;

/**
 * Each method casts owner and state to a different type, so callers must set both fields to what
 * the method they call expects; a wrong type fails with ClassCastException.
 */
public final class CashierEventHandler implements r_2
{
    public Object owner;
    public Object state;

    @Override
    public void a(q_2 workName) {
        // The finally block makes j() run even when f throws; n() is reached only when f returns
        // normally.
        j_2 database = (WorkDatabase_Impl) this.owner;
        database.b();
        database.c();
        try {
            ((s_2) this.state).f(workName);
            database.n();
        } finally {
            database.j();
        }
    }

    @Override
    public ArrayList b(String id) {
        l_2 acquire = l_2.a(1, "SELECT name FROM workname WHERE work_spec_id=?");
        // A null id is bound with P0 instead of g, so the query receives a null parameter rather
        // than failing on it.
        if (id == null) {
            acquire.P0(1);
        } else {
            acquire.g(1, id);
        }
        j_2 __db = (WorkDatabase_Impl) this.owner;
        __db.b();
        Cursor _cursor = __db.l(acquire, null);
        // The finally block closes the cursor and releases acquire even if reading a row throws.
        try {
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String item;
                // NULL names are kept as null entries, so the list size always equals the row
                // count.
                if (_cursor.isNull(0)) {
                    item = null;
                } else {
                    item = _cursor.getString(0);
                }
                arrayList.add(item);
            }
            return arrayList;
        } finally {
            _cursor.close();
            acquire.b();
        }
    }

    /**
     * Commands are applied in list order to the buffer held in state; state must be an m_2 and
     * owner the previous J_2.
     */
    public J_2 applyEditCommands(List editCommands) {
        G_2 selection;
        k_2 editCommand = null;
        try {
            int size = editCommands.size();
            for (int i = 0; i < size; i = i + 1) {
                editCommand = (k_2) editCommands.get(i);
                editCommand.a((m_2) this.state);
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            StringBuilder p = new StringBuilder("Error while applying EditCommand batch to buffer (length=");
            m_2 buffer = (m_2) this.state;
            p.append(buffer.a.a());
            p.append(", composition=");
            p.append(((m_2) this.state).c());
            p.append(", selection=");
            p.append(G_2.g(O7.g_2.b(buffer.b, buffer.c)));
            p.append("):");
            p.append('\n');
            sb.append(p.toString());
            // editCommand still refers to the command that threw, so the formatter can single it
            // out in the listing.
            u_2.R(editCommands, sb, "\n", null, null, new c1.l_2(editCommand, this), 60);
            String message = sb.toString();
            L8.l_2.f(message, "StringBuilder().apply(builderAction).toString()");
            throw new RuntimeException(message, e);
        }
        m_2 buffer = (m_2) this.state;
        buffer.getClass();
        W0.b_2 text = new W0.b_2(6, buffer.a.toString(), null);
        m_2 updated = (m_2) this.state;
        long range = O7.g_2.b(updated.b, updated.c);
        selection = new G_2(range);
        // The new selection is only kept when the previous one was not collapsed
        if (G_2.f(((J_2) this.owner).b_5)) {
            selection = null;
        }
        // When selection was dropped, the value is rebuilt from d and e of the same range.
        long selectionValue = selection != null ? selection.a : O7.g_2.b(G_2.d(range), G_2.e(range));
        m_2 current = (m_2) this.state;
        J_2 value = new J_2(text, selectionValue, current.c());
        // The result replaces owner, so the next batch checks its selection against this value.
        this.owner = value;
        return value;
    }

    public void onCoinChangeReturn(BigDecimal lastValue) {
        Log.i("a", "Change return finished, lastValue: " + lastValue);
        // getClass() throws NullPointerException before the try when state is null.
        CoinController coinController = (CoinController)this.state;
        coinController.getClass();
        try {
            ChangeValueListener changeValueListener = coinController.changeListener;
            if (changeValueListener != null) {
                // A null lastValue throws here and only ends up in the error log.
                Log.i("a", "Test---onCoinChangeReturn:" + lastValue.toString());
                changeValueListener.target.getClass();
            } else {
                Log.e("a", "Change return finished but changeReportListener is null");
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Error handling change return finish: "), "a", e);
        }
    }

    public void onCoinDetectError(int tubeId, int errorCode) {
        Log.e("a", "Coin detect error: tubeId=" + tubeId + ", errorCode=" + errorCode);
        CoinController coinController = (CoinController)this.state;
        coinController.getClass();
        // This cast is outside the try, so a wrong owner type propagates instead of being logged.
        CoinPaymentHandler coinPaymentHandler = (CoinPaymentHandler)this.owner;
        try {
            coinPaymentHandler.onCoinError(errorCode);
            // onCoinError always runs, but only codes above 1 reach systemStatus.
            if (errorCode > 1) {
                Log.e("a", "Coin detect error: tubeId=" + tubeId + ", errorCode=" + errorCode);
                coinController.systemStatus.setError(SystemStatus.Component.CoinDetect, errorCode);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Error handling coin detect error: "), "a", e);
        }
    }

    public void onCoinModuleSetting(ModuleSettingParser moduleSettingData) {
        String json = new JsonHelper().toJson(moduleSettingData);
        Log.i("a", "Coin module setting received: " + json);
        CoinController coinController = (CoinController)this.state;
        // The setting is only logged; nothing is stored.
        coinController.getClass();
    }
}
