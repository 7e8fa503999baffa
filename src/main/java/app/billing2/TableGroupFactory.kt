/*
 * Builds a TextTypeViewEntity, reordering its inputs so that type comes first, then id, item id,
 * name, item text and item code.
 */
package app.billing2

internal object TableGroupFactory : Function6<Long, Int, String?, Long?, String?, String?, TextTypeViewEntity> {
  override fun invoke(
    id: Long,
    type: Int,
    name: String?,
    itemId: Long?,
    itemText: String?,
    itemCode: String?,
  ): TextTypeViewEntity =
    TextTypeViewEntity(
      type,
      id,
      itemId,
      name,
      itemText,
      itemCode,
    )
}
