package app.billing2

/**
 * Passes only the billProcessedVatInfoEntity table name to the callback, once per call.
 */
internal object InsertProcessedVatInfoTables : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("billProcessedVatInfoEntity")
  }
}
