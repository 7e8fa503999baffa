package app.billing2

/**
 * Emits one table name to the emit callback it is given: type 0 gives articleSetItemEntity and any
 * other value gives printerEntity. The companion holds one shared instance of each.
 */
class TableNameEmitter : Function1<Function1<String, Unit>, Unit> {
  val tableNameType: Int

  public constructor(tableNameType: Int) {
    this.tableNameType = tableNameType
  }

  override fun invoke(emit: Function1<String, Unit>) {
    when(this.tableNameType) {
      0 -> emit("articleSetItemEntity")
      else -> emit("printerEntity")
    }
  }

  public companion object {
    public val articleSetItems: TableNameEmitter = TableNameEmitter(0)

    public val printers: TableNameEmitter = TableNameEmitter(1)
  }
}
