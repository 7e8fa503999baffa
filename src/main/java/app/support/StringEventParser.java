/*
 * Matches whatever name is put in eventName; a null name makes dispatch return false, and the
 * packet bytes are ignored.
 */
package app.support;

public final class StringEventParser extends ParserBase {
    public String eventName;

    @Override
    public final String getEventName2() {
        return this.eventName;
    }

    @Override
    public final void parsePayload(byte[] data) {
        this.setChanged();
        this.notifyObservers();
    }
}
