/*
 * Orders SortNode objects by their placement delegate's weight, ascending, and breaks ties with
 * order().
 */
package view.sort;

import compare.Comparisons;

import java.util.Comparator;

public final class DiameterSortComparator implements Comparator {


    /**
     * 重みの昇順で比較する
     */
    @Override
    public final int compare(Object o1, Object o2) {
        int idx = 0;

        float v1 = ((SortNode)o1).placement.delegate.weight;
        float v2 = ((SortNode)o2).placement.delegate.weight;
        // NaN never equals itself, so NaN weights go to Float.compare, which sorts them last; 0.0
        // and -0.0 count as equal and fall to order().
        if(v1 == v2) {
            // 重みが同じなら順序で比較する
            idx = Comparisons.compare(((SortNode)o1).order(), ((SortNode)o2).order());
        }
        else {
            idx = Float.compare(v1, v2);
        }

        return idx;
    }

}
