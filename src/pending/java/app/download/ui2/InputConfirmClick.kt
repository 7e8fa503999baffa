package app.download.ui2

/**
 * Callback object that wraps entered text in an InputConfirm action.
 */
class InputConfirmClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (String) -> Unit {

    override fun invoke(text: String) {
        onAction(
            OrderSaleAction.InputConfirm(input = text)
        )
    }
}
