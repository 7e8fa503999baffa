/*
 * Passes four table names to the given callback, one call each, in fixed order.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

object ArticleTablesEmitter : Lambda<Unit>(1), ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit) {
    emit("articleEntity")
    emit("articleSetEntity")
    emit("pairedArticleEntity")
    emit("priceEntity")
  }
}
