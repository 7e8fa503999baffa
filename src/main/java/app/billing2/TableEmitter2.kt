/*
 * Emits one of two table names chosen by kind: 0 gives articleTypeEntity, and any other value
 * gives tableGroupEntity. The companion holds one shared instance for each name.
 */
package app.billing2

class TableEmitter2(
  private val kind: Int,
) : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>) {
    when (kind) {
      0 -> return emit.invoke("articleTypeEntity")
      else -> return emit.invoke("tableGroupEntity")
    }
  }

  companion object {
    public val `articleTypeEntity`: TableEmitter2 = TableEmitter2(0)

    public val `tableGroupEntity`: TableEmitter2 = TableEmitter2(1)
  }
}
