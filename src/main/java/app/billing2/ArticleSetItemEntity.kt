/*
 * One set entry with a quantity, pointing at its set by article_set_id.
 */
package app.billing2

public data class ArticleSetItemEntity(
  public val article_plu: String?,
  public val article_group_number: Int?,
  public val quantity: Double,
  public val article_set_id: Long,
) {
  public class Adapter
}
