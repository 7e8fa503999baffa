package app.billing2

public data class ArticleSetEntity(
  public val id: Long,
  public val level_order: Int,
  public val level_name: String,
  public val article_id: Long,
) {
  /**
   * Adapter declares no members, so it holds no column conversions.
   */
  public class Adapter
}
