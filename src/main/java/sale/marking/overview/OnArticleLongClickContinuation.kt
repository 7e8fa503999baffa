/*
 * Handles a long click on a catalog entry by loading the article with the entry's id from the
 * owner's bill source. A found article is posted as an action to choose a variant with a custom
 * quantity.
 */
package sale.marking.overview

import app.catalog2.CatalogItem
import app.catalog2.CatalogItem.NamedCatalogItem.Item as CatalogArticleItem
import app.flow.successOrNull
import logging.LogEvent
import marking.MarkingAction

internal class OnArticleLongClickContinuation(
    private val item: CatalogItem,
    private val owner: MarkingOverviewVmDelegateImpl,
) {
    suspend operator fun invoke() {
        // The cast throws ClassCastException for any entry that is not an article item, for
        // example a group.
        val id = (item as CatalogArticleItem).id
        val article = owner.billsSource.getArticleById(id).successOrNull()
        // A missing article takes the warning branch instead of failing.
        if (article != null) {
            owner.postEvent(MarkingAction.SelectArticleVariantWithCustomQuantity(article))
        } else {
            owner.navigationEvents.value {
                LogEvent.ThrowableEvent.WarningThrowableEvent("Failed to get article by id $id", null)
            }
        }
    }
}
