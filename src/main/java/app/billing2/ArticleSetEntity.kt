/*
 * Row type for an article set level tied to one article; its Int level_order goes through a Long
 * column adapter, IntColumnAdapter by default.
 */
package app.billing2

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter

public data class ArticleSetEntity(
  public val id: Long,
  public val level_order: Int,
  public val level_name: String,
  public val article_id: Long,
) {
  public class Adapter(
    public val levelOrderAdapter: ColumnAdapter<Int, Long> = IntColumnAdapter,
  )
}
