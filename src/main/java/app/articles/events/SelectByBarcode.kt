/*
 * Event selecting an article by the barcode it was found under.
 */
package app.articles.events

import app.provider.articles.Article
import app.provider.articles.Barcode

data class SelectByBarcode(val article: Article, val barcode: Barcode) :
    ArticleEvent.ConfirmableArticleEvent {

    /**
     * Both fields are printed under the shared "Select" label, not the class name.
     */
    override fun toString(): String = "Select(article=$article, barcode=$barcode)"
}
