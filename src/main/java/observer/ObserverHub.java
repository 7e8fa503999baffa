package observer;

import app.support.ParserBase;

import java.util.ArrayList;

/** The recycler's parsers: a message goes to the parser whose event name it carries. */
public final class ObserverHub {
    public ArrayList observers = new ArrayList();

    public void register(ParserBase parser) {
        this.observers.add(parser);
    }

    public void dispatch(byte[] data, String name) {
        for (Object parser : this.observers) {
            ((ParserBase) parser).dispatch(data, name);
        }
    }
}
