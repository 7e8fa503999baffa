/*
 * Builds a MeasureUnitEntity from five column values, passing each one to the field of the same
 * name.
 */
package app.billing2

object LinkedEntityMapper : (Short, String, Int, Int, Int) -> MeasureUnitEntity {
  override fun invoke(
    id: Short,
    name: String,
    decimal_places: Int,
    default_value: Int,
    type: Int,
  ): MeasureUnitEntity = MeasureUnitEntity(
    id = id,
    name = name,
    decimal_places = decimal_places,
    default_value = default_value,
    type = type,
  )
}
