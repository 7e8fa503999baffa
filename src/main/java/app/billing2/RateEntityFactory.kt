/*
 * Builds a VatGroupEntity from five positional values, passing vatIndex as vat_index and value as
 * value_. Callers must supply the arguments in parameter order.
 */
package app.billing2

import kotlinx.datetime.Instant

internal object RateEntityFactory : Function5<Long, Int, Instant, Instant, Double, VatGroupEntity> {
  public override fun invoke(
    id: Long,
    vatIndex: Int,
    valid_from: Instant,
    valid_to: Instant,
    value: Double
  ): VatGroupEntity = VatGroupEntity(
    id = id,
    vat_index = vatIndex,
    valid_from = valid_from,
    valid_to = valid_to,
    value_ = value
  )
}
