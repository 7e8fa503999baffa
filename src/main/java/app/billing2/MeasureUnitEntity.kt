package app.billing2

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter

/** A measureUnitEntity row: its id, name, decimal places, default value and type. */
data class MeasureUnitEntity(
    val id: Short,
    val name: String,
    val decimal_places: Int,
    val default_value: Int,
    val type: Int,
) {
    /** The numeric columns are stored as INTEGER (Long) and narrowed back. */
    class Adapter(
        val idAdapter: ColumnAdapter<Short, Long> = ShortColumnAdapter,
        val decimal_placesAdapter: ColumnAdapter<Int, Long> = IntColumnAdapter,
        val default_valueAdapter: ColumnAdapter<Int, Long> = IntColumnAdapter,
        val typeAdapter: ColumnAdapter<Int, Long> = IntColumnAdapter,
    )
}
