package app.billing2

/**
 * Arguments map in order to id, name, decimal places, default value and type.
 */
object LinkedEntityMapper : (Short, String, Int, Int, Int) -> MeasureUnitEntity {
  override fun invoke(
    p1: Short,
    p2: String,
    p3: Int,
    p4: Int,
    p5: Int,
  ): MeasureUnitEntity = MeasureUnitEntity(
    id = p1,
    name = p2,
    decimal_places = p3,
    default_value = p4,
    type = p5,
  )
}
