/*
 * Immutable holder of one untyped value, set once in the constructor.
 */
package app.di;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
