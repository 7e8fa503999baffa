/*
 * Converts stored VAT group entities to domain VatGroup values field by field, wrapping vat_index
 * in VatGroupIndex and keeping list order.
 */
package melnonia

import app.billing2.VatGroupEntity
import vat.VatGroup

fun List<VatGroupEntity>.toDomainMelnoNia(): List<VatGroup> = map {
    VatGroup(
        index = VatGroup.VatGroupIndex(it.vat_index),
        validFrom = it.valid_from,
        id = it.id,
        validTo = it.valid_to,
        rate = it.value_
    )
}
