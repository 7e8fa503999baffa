/*
 * Orders documents by total price including VAT, highest first, by swapping the arguments.
 */
package designation

import distribution.model.DistributionDocument

class PriceComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int = compareValues(
        (o2 as DistributionDocument).priceTotalInclVat,
        (o1 as DistributionDocument).priceTotalInclVat
    )
}
