/*
 * Emits the single table name closureEntity, matching the shape of the notifyQueries callback.
 */
package app.billing2

object ClosureTables : ((String) -> Unit) -> Unit {
  override operator fun invoke(emit: (String) -> Unit) {
    emit.invoke("closureEntity")
  }
}
