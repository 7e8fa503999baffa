/*
 * Turns a callback that receives a catalog item into an ArticleLongClicked event sent to the event
 * sink.
 */
package sale.overview

import app.articles.events.ArticleEvent
import app.catalog2.CatalogItem

private class ItemSelectedHandler(
    val eventSink: (ArticleEvent) -> Unit,
) : (CatalogItem) -> Unit {
    override fun invoke(p: CatalogItem) =
        eventSink(ArticleEvent.ArticleLongClicked(p))

}
