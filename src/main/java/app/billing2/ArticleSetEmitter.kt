/*
 * Passes the article set table name and then the article set item table name to the given emit
 * callback, which is the shape of the block that notifyQueries takes.
 */
package app.billing2

internal object ArticleSetEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("articleSetEntity")
    emit("articleSetItemEntity")
  }
}
