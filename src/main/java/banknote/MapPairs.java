/*
 * Adds two key-to-label entries to a map; if the keys are equal, the second label wins.
 */
package banknote;

import java.util.HashMap;

public final class MapPairs {
    public static void putPair(int firstKey, HashMap cashLabels, String firstLabel, int secondKey, String cashLabelPayout) {
        cashLabels.put(firstKey, firstLabel);
        cashLabels.put(secondKey, cashLabelPayout);
    }
}
