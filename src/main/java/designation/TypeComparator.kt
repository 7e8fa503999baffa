/*
 * Orders documents by type in reverse natural order by swapping the compared arguments.
 */
package designation

import distribution.model.DistributionDocument

class TypeComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int = compareValues(
        (o2 as DistributionDocument).documentType,
        (o1 as DistributionDocument).documentType
    )
}
