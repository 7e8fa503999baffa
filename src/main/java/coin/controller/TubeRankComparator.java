/*
 * Orders Integer tube indexes by counters[i] minus indexes[i], largest first, reading both arrays
 * by reference.
 */
package coin.controller;

import java.util.Comparator;

public final class TubeRankComparator implements Comparator {

    public final byte[] counters;
    public final int[] indexes;

    public TubeRankComparator(byte[] counters, int[] indexes) {
        this.counters = counters;
        this.indexes = indexes;
    }

    @Override
    public int compare(Object first, Object second) {
        Integer firstIndex = (Integer)first;
        Integer secondIndex = (Integer)second;

        // Example: counters {2,6} and indexes {0,1} give 2 and 5, so compare(0,1) returns 3 and
        // tube 1 sorts first.
        return this.counters[secondIndex.intValue()] - this.indexes[secondIndex.intValue()] - (
                this.counters[firstIndex.intValue()] - this.indexes[firstIndex.intValue()]
        );
    }
}
