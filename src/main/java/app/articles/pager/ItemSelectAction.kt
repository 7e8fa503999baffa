/*
 * Binds one item to a selection callback, so calling it with no arguments passes that item to
 * onSelect.
 */
package app.articles.pager

import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState

class ItemSelectAction(val onSelect: (ArticleGroupUiState) -> Unit, val item: ArticleGroupUiState) : ()-> Unit {
    override fun invoke() {
        onSelect(item)
    }
}
