/*
 * Pairs a short array with an index; the array is stored as passed.
 */
package app.support;

public final class IndexedShorts {
    public final int index;
    public final short[] values;

    public IndexedShorts(short[] values, int index) {
        this.index = index;
        this.values = values;
    }
}
