/*
 * Chainable writer for strings and boolean flags, where any call may throw IOException.
 */
package app.codec2;

import java.io.IOException;

public interface StringWriter2 {
    StringWriter2 writeString(String str) throws IOException;

    StringWriter2 writeFlag(boolean predicate) throws IOException;
}
