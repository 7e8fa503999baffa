/*
 * Event selecting an article with its barcode and a Double quantity.
 */
package app.articles.events

import app.provider.articles.Article
import app.provider.articles.Barcode

data class SelectQuantity(val article: Article, val barcode: Barcode, val quantity: Double) :
    ArticleEvent.ConfirmableArticleEvent {

    /**
     * Uses the same "Select" label as the other selection events, with the quantity added.
     */
    override fun toString(): String = "Select(article=$article, barcode=$barcode, quantity=$quantity)"
}
