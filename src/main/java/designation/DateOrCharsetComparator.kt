/*
 * Compares distribution documents by date or charsets by natural order, with the mode choosing
 * which.
 */
package designation

import distribution.model.DistributionDocument
import java.nio.charset.Charset

class DateOrCharsetComparator(val mode: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int = when (this.mode) {
        // Arguments are swapped, so later dates sort first and null dates sort last.
        0 -> compareValues((o2 as DistributionDocument).date, (o1 as DistributionDocument).date)
        else -> (o1 as Charset).compareTo(o2 as Charset)
    }
}
