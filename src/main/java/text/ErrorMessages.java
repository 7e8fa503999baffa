package text;

/** The text of a failed schema check: what the database was expected to hold and what it holds. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String format(String expectedLabel, Object expected, String foundLabel, Object found) {
        return expectedLabel + expected + foundLabel + found;
    }
}
