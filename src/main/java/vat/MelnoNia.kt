/*
 * Filters VAT groups by validity at an instant; both bounds are inclusive, so a group checked
 * exactly at validTo still matches.
 */
package vat

import kotlinx.datetime.Instant

/**
 * Returns the first group with this index valid at that date, or null.
 */
internal fun List<VatGroup>.findValidGroup(index: VatGroup.VatGroupIndex, validityDate: Instant): VatGroup? {
    return find {
        it.index == index && validityDate <= it.validTo && validityDate >= it.validFrom
    }
}

internal fun List<VatGroup>.filterValidAt(date: Instant): List<VatGroup> {
    return filter { date <= it.validTo && date >= it.validFrom }
}
