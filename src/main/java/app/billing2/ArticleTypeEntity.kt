package app.billing2

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter

/** One row of articleTypeEntity: an article type and the kinds of goods it marks. */
data class ArticleTypeEntity(
    val id: Long,
    val base_type: Int,
    val name: String?,
    val text: String?,
    val intangible: Boolean,
    val service: Boolean,
    val product: Boolean,
    val material: Boolean,
    val returnable_pack: Boolean,
    val win_payout: Boolean,
) {
    /** base_type is stored as INTEGER (Long) and narrowed back. */
    class Adapter(
        val base_typeAdapter: ColumnAdapter<Int, Long> = IntColumnAdapter,
    )
}
