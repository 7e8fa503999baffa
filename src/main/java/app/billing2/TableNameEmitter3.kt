package app.billing2

internal class TableNameEmitter3(private val kind: Int) : Function1<(String) -> Unit, Unit> {
  // Kind 0 notifies the article set table; any other kind the table group table.
  override fun invoke(emit: (String) -> Unit): Unit = when (kind) {
    0 -> emit("articleSetEntity")
    else -> emit("tableGroupEntity")
  }

  /**
   * Shared instances for the two kinds; any nonzero kind behaves like TABLE_GROUP.
   */
  companion object {
    val ARTICLE_SET: TableNameEmitter3 = TableNameEmitter3(0)

    val TABLE_GROUP: TableNameEmitter3 = TableNameEmitter3(1)
  }
}
