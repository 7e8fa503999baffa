package app.download.ui2

/**
 * Callback object that wraps the tapped group in SelectCategory.
 */
class SelectCategoryClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (ArticleGroupUiState) -> Unit {

    override fun invoke(group: ArticleGroupUiState) {
        onAction(
            OrderSaleAction.SelectCategory(item = group)
        )
    }
}
