/*
 * Reports format errors through BaseFormatException, taking a message, a cause, or both.
 */
package app.serial;

public final class FormatException extends BaseFormatException {

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public FormatException(Throwable cause) {
        super(cause);
    }
}
