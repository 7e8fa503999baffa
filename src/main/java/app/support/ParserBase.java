/*
 * Base for packet parsers: dispatch runs parsePayload only when incomingEvent equals
 * getEventName2, then marks the Observable changed, notifies observers and returns true.
 */
package app.support;

import android.util.Log;

import java.util.Observable;

public abstract class ParserBase extends Observable {
    public abstract String getEventName2();

    public abstract void parsePayload(byte[] data);

    public final boolean dispatch(byte[] data, String incomingEvent) {
        if (this.getEventName2() == null) {
            Log.e("Parser", "getEventName() == null");
            return false;
        }
        try {
            if (this.getEventName2().equals(incomingEvent)) {
                this.parsePayload(data);
                this.setChanged();
                this.notifyObservers();
                return true;
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while parsing is logged and reported as false without notifying
            // observers; any other throwable reaches the caller.
            Log.e("Parser", this.getEventName2() + " " + e);
        }
        return false;
    }
}
