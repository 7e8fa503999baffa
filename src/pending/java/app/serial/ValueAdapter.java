/*
 * Defines the read and write pair that converts values of one type to and from JSON streams.
 */
package app.serial;

import app.stream.JsonInputReader;
import app.stream.JsonOutputWriter;

public abstract class ValueAdapter<T> {

    public abstract T read(JsonInputReader reader);

    public abstract void write(JsonOutputWriter writer, T value);
}
