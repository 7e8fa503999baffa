package app.billing2

import kotlinx.datetime.LocalDate

/**
 * Builds VatGroupEntity from positional values. The argument order must match the column order
 * used by the row mapper.
 */
internal object RateEntityFactory : Function5<Long, Int, LocalDate, LocalDate, Double, VatGroupEntity> {
  public override fun invoke(
    id: Long,
    vatIndex: Int,
    valid_from: LocalDate,
    valid_to: LocalDate,
    value: Double
  ): VatGroupEntity = VatGroupEntity(
    id = id,
    vatIndex = vatIndex,
    validFrom = valid_from,
    validTo = valid_to,
    value = value
  )
}
