package nation;

/** The nation of a coin channel as the coin module reports it: its code as text. */
public final class CountryCodeMapper {
    private CountryCodeMapper() {
    }

    public static String map(byte code) {
        return String.valueOf(code & 0xff);
    }
}
