/*
 * Wraps another ValueAdapter so that JSON nulls are handled first. A null token reads as null, and
 * a null value writes a JSON null. Everything else goes to the delegate.
 */
package app.serial;

import app.stream.JsonInputReader;
import app.stream.JsonOutputWriter;
import app.stream.JsonTokenType;

public final class NullSafeAdapter extends ValueAdapter<Object> {

    public final ValueAdapter delegate;

    public NullSafeAdapter(ValueAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object read(JsonInputReader reader) {
        if (reader.peek() == JsonTokenType.NULL) {
            // The null token must be consumed so that the reader moves past it.
            reader.nextNull();
            return null;
        }
        return delegate.read(reader);
    }

    @Override
    public void write(JsonOutputWriter writer, Object value) {
        if (value == null) {
            writer.nullValue();
            return;
        }
        delegate.write(writer, value);
    }
}
