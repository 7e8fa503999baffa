package print

import print.PrioritizedEntries.Entry

/**
 * Priority comparator
 */
class PriorityComparator : Comparator<Entry> {

    override fun compare(o1: Entry, o2: Entry): Int {
        // Null and zero priorities sort last with unnumbered ones, as Int.MAX_VALUE; for example,
        // priority 3 comes before 0.
        val q = when (val p = o1.priority) {
            is Entry.Priority.Numbered -> p.value.takeIf { it != null && it != 0 } ?: Int.MAX_VALUE
            is Entry.Priority.Unnumbered -> Int.MAX_VALUE
        }

        val w = when (val p = o2.priority) {
            is Entry.Priority.Numbered -> p.value.takeIf { it != null && it != 0 } ?: Int.MAX_VALUE
            is Entry.Priority.Unnumbered -> Int.MAX_VALUE
        }

        return compareValues(q, w)
    }
}
