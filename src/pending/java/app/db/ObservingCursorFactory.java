/*
 * Builds each cursor the database requests through it as a plain SQLiteCursor, after passing the
 * query to l_2.d and binding a new BaseCheckoutScreenViewModel made from that query to the
 * listener. A null listener makes every cursor creation throw NullPointerException.
 */
package app.db;

import L8.l_2;
import app.sqlite.CursorListener;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class ObservingCursorFactory implements SQLiteDatabase.CursorFactory {
    public final CursorListener observer;

    public ObservingCursorFactory(CursorListener observer) {
        this.observer = observer;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        CursorListener cursorListener = this.observer;
        l_2.d(query);
        cursorListener.bind(new BaseCheckoutScreenViewModel(query));
        return new SQLiteCursor(driver, editTable, query);
    }
}
