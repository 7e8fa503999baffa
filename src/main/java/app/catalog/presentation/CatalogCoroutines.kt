package app.catalog.presentation

import app.currency.MonetaryFormatter
import app.provider.articles.Article
import catalog.Item
import catalog.ItemTree
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * The catalogue tree of the articles: each article under its group (a group node at the root), an
 * article without a group at the root, in the articles' order; the tree counts its articles.
 */
internal class ArticlesFlow(
    private val articlesFlow: Flow<List<Article>>,
    private val vm: CatalogViewModel,
) : Flow<ItemTree> {
    override suspend fun collect(collector: FlowCollector<ItemTree>) {
        articlesFlow.map { articles ->
            ItemTree().apply {
                for (article in articles.sortedBy { it.order }) {
                    val group = article.group
                    val parent = if (group == null) root else root.children.getOrPut(group.id) {
                        ItemTree.Node(Item.Group(group.id, group.name, group.buttonColor))
                    }
                    parent.children[article.id.value] = ItemTree.Node(
                        Item.Article(
                            id = article.id.value,
                            name = article.shortName ?: article.fullName,
                            color = article.buttonColor,
                            description = article.text1,
                            price = MonetaryFormatter.formatMonetary(article.prices.firstOrNull()?.priceInclVat ?: 0.0),
                            order = article.order,
                        )
                    )
                    count++
                }
            }
        }.collect(collector)
    }
}

/** The catalogue needs an open bill: the session guard opens one for the cashier when there is none. */
internal suspend fun InitialLoadCoroutine(vm: CatalogViewModel) = vm.billRepository.execute(vm.billManager, false)

/** A tapped article goes into the open bill ([CatalogVmDelegateImpl.addArticleToBill]). */
internal suspend fun AddArticleCoroutine(vm: CatalogViewModel, articleId: Long) {
    val billId = vm.billManager.getAccessToken() ?: return
    vm.vmDelegate.addArticleToBill(billId, Article.ArticleId(articleId))
}

/** Back at the catalogue's root: an empty bill is dropped and the kiosk goes back. */
internal suspend fun NavigateBackCoroutine(vm: CatalogViewModel) {
    val billId = vm.billManager.getAccessToken()
    if (billId != null && !vm.catalogFormatter.isBillEmpty(billId)) return
    vm.billManager.clearPending()
    vm.navigationManager.emitEnd()
}

/** Back at the catalogue's root with articles in the bill: the customer stays, and the inactivity countdown starts over. */
internal fun StayOnCatalogCoroutine(vm: CatalogViewModel) = vm.startInactivityTimer()
