/*
 * Sorts documents by number, or pairs by their Float second value, in both cases in descending
 * order.
 */
package designation

import distribution.model.DistributionDocument

class NumberComparator(val mode: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int = when (this.mode) {
        // Swapped arguments put the highest number first and nulls last.
        0 -> compareValues((o2 as DistributionDocument).documentNumber, (o1 as DistributionDocument).documentNumber)
        else -> compareValues(
            (o2 as Pair<*, Float>).second,
            (o1 as Pair<*, Float>).second
        )
    }
}
