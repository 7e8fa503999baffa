/*
 * Chainable writer for int, long, boolean and object values. Each call also takes a CancelEvents
 * argument and may throw IOException.
 */
package app.codec2;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter writeInt(CancelEvents cancels, int value) throws IOException;

    ValueWriter writeLong(CancelEvents cancels, long value) throws IOException;

    ValueWriter writeBoolean(CancelEvents cancels, boolean value) throws IOException;

    ValueWriter writeObject(CancelEvents cancels, Object obj) throws IOException;
}
