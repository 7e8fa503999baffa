/*
 * Passes the four article-related table names, in fixed order, to the emit callback it receives.
 */
package app.billing2

import kotlin.jvm.functions.Function1

internal object ArticleTableNames : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("articleEntity")
    emit("articleSetEntity")
    emit("pairedArticleEntity")
    emit("priceEntity")
  }
}
