package app.billing2

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter

data class TextTypeEntity(
    val id: Long,
    val type: Int,
    val name: String?
) {
    /** type is stored as INTEGER (Long) and narrowed back. */
    class Adapter(
        val typeAdapter: ColumnAdapter<Int, Long> = IntColumnAdapter,
    )
}
