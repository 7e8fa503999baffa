package app.download.ui2

/**
 * Callback object that sends AddBillItem for the tapped article.
 */
class AddItemClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (ArticleItemUiState) -> Unit {

    override fun invoke(article: ArticleItemUiState) {
        onAction(
            OrderSaleAction.AddBillItem(item = article)
        )
    }
}
