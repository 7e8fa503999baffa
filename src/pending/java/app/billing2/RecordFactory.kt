package app.billing2

/**
 * Argument order differs from field order: p1 becomes cursor and p3 becomes type_id.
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
    type_id = p3,
    cursor = p1,
    parent_cursor = p4,
    name = p2,
    pattern = p5,
    barcode = p6,
  )
}
