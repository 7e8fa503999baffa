package app.billing2

/**
 * Same mapping as RecordFactory: favorite_order comes third here and first in the entity.
 */
internal object BillEntityFactory : (Long, String, Int, Long?, String?, String?) -> ArticleGroupEntity {
  override fun invoke(
    id: Long,
    name: String,
    favorite_order: Int,
    type_id: Long?,
    button_color: String?,
    image: String?,
  ): ArticleGroupEntity = ArticleGroupEntity(
    favorite_order,
    id,
    type_id,
    name,
    button_color,
    image,
  )
}
