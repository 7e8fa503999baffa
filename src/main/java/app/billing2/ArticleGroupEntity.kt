package app.billing2

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter

/** One row of articleGroupEntity: a group of articles, with its place in the favourites. */
data class ArticleGroupEntity(
    val favorite_order: Int,
    val id: Long,
    val type_id: Long?,
    val name: String,
    val button_color: String?,
    val image: String?,
) {
    /** favorite_order is stored as INTEGER (Long) and narrowed back. */
    class ArticleGroupEntityColumns(
        val typeIdAdapter: ColumnAdapter<Int, Long> = IntColumnAdapter,
    )
}
