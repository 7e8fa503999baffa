/*
 * Event selecting an article and barcode together with a Double quantity.
 */
package app.articles.events

import app.provider.articles.Article
import app.provider.articles.Barcode

data class SelectWithQuantity(
    val article: Article,
    val barcode: Barcode,
    val quantity: Double,
) : ArticleEvent.ConfirmableArticleEvent
