package app.billing2

/**
 * Argument order differs from field order: p1 becomes id and p3 becomes favorite_order.
 */
object RecordFactory : (Long, String, Int, Long?, String?, String?) -> ArticleGroupEntity {
  override fun invoke(
    p1: Long,
    p2: String,
    p3: Int,
    p4: Long?,
    p5: String?,
    p6: String?,
  ): ArticleGroupEntity = ArticleGroupEntity(
    p3,
    p1,
    p4,
    p2,
    p5,
    p6,
  )
}
