/*
 * Orders BigDecimal values from largest to smallest by comparing the second argument against the
 * first.
 */
package coin.controller;

import java.math.BigDecimal;
import java.util.Comparator;

public final class DescendingAmountComparator implements Comparator {

    public int compare(Object first, Object second) {
        return ((BigDecimal) second).compareTo((BigDecimal) first);
    }
}
