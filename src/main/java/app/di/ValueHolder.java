package app.di;

/**
 * Wraps one value fixed at construction; it may be null.
 */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object obj) {
        this.value = obj;
    }
}
