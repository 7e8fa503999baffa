/*
 * Emits two table names, textItemEntity and then textTypeEntity, so listeners on either table are
 * notified.
 */
package app.billing2

object TextItemTables : ((String) -> Unit) -> Unit {
  override operator fun invoke(emit: (String) -> Unit) {
    emit.invoke("textItemEntity")
    emit.invoke("textTypeEntity")
  }
}
