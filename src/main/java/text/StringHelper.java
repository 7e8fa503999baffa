package text;

/** Builds a device message's name from its number and its label, e.g. "1-VERSION_REPORT". */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(int number, String label, StringBuilder prefix) {
        return prefix.append(number).append(label).toString();
    }
}
