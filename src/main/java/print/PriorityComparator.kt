/*
 * Orders sections by ascending header number, with uncategorized sections and headers whose number
 * is null or zero placed last.
 */
package print

import print.OrderPrinter.Section as Entry

/**
 * Priority comparator
 */
class PriorityComparator : Comparator<Entry> {

    override fun compare(o1: Entry, o2: Entry): Int {
        // Null or 0 maps to Int.MAX_VALUE, so headers numbered 2, 0 and 5 sort as 2, 5, 0, and the
        // 0 ties with uncategorized sections.
        val q = when (val p = o1.kind) {
            is Entry.Kind.Header -> p.number.takeIf { it != null && it != 0 } ?: Int.MAX_VALUE
            is Entry.Kind.Uncategorized -> Int.MAX_VALUE
        }

        val w = when (val p = o2.kind) {
            is Entry.Kind.Header -> p.number.takeIf { it != null && it != 0 } ?: Int.MAX_VALUE
            is Entry.Kind.Uncategorized -> Int.MAX_VALUE
        }

        return compareValues(q, w)
    }
}
