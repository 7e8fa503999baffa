package app.articles.pager

import Yj.ArticleGroupUiState

/**
 * Binds one item to onSelect, giving a no-argument click handler.
 */
class ItemSelectAction(val onSelect: (ArticleGroupUiState) -> Unit, val item: ArticleGroupUiState) : ()-> Unit {
    override fun invoke() {
        onSelect(item)
    }
}
