package vat

import pa.g_2

/**
 * Both bounds are inclusive; when validity periods overlap, the first match in list order wins.
 */
internal fun List<VatGroup>.findValidVatGroupOrNull(index: VatGroup.Index, validityDate: g_2): VatGroup? {
    return find {
        it.index == index && validityDate <= it.validTo && validityDate >= it.validFrom
    }
}

internal fun List<VatGroup>.filterValidAt(date: g_2): List<VatGroup> {
    return filter { date <= it.validTo && date >= it.validFrom }
}
