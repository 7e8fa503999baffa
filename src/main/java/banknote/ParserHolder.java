package banknote;

import app.support.EchoReturnParser;

/** The recycler's echo parser: it hands each new echoed packet to its controller's command sender. */
public abstract class ParserHolder extends EchoReturnParser {
    public BanknoteController outer;
}
