package melnonia

import app.billing2.VatGroupEntity
import vat.VatGroup

/**
 * Keeps the list order; an empty list maps to an empty list.
 */
fun List<VatGroupEntity>.toDomainMelnoNia(): List<VatGroup> = map {
    VatGroup(
        index = it.vatIndex,
        validFrom = it.validFrom,
        id = it.id,
        validTo = it.validTo,
        value = it.value
    )
}
