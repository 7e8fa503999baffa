package app.billing2

/**
 * Reorders the arguments: type goes first, then id, item id, name, text, code.
 */
internal object TableGroupFactory : Function6<Long, Int, String?, Long?, String?, String?, TextTypeViewEntity> {
  override fun invoke(
    p1: Long,
    p2: Int,
    p3: String?,
    p4: Long?,
    p5: String?,
    p6: String?,
  ): TextTypeViewEntity =
    TextTypeViewEntity(
      p2,
      p1,
      p4,
      p3,
      p5,
      p6,
    )
}
