package app.billing2

// Kind 0 emits the article type table, any other kind the table entity.
internal class TableEmitter3(
  private val kind: Int,
) : (Function1<String, Unit>) -> Unit {
  override fun invoke(emit: Function1<String, Unit>) {
    when (kind) {
      0 -> emit("articleTypeEntity")
      else -> emit("tableEntity")
    }
  }

  companion object {
    /**
     * These are shared instances, and any kind other than 0 behaves like tableInstance.
     */
    val articleTypeInstance: TableEmitter3 = TableEmitter3(0)
    val tableInstance: TableEmitter3 = TableEmitter3(1)
  }
}
