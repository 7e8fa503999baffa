/*
 * Turns a cancel-payment trigger into CancelPaymentAction passed to the wrapped action handler.
 */
package app.ui.cancel

/**
 * Обработчик действия "Отмена платежа"
 */
class CancelPaymentHandler(private val actionHandler: (CashTransactionScreenAction) -> Unit) : () -> Unit {
    override fun invoke() = actionHandler(CashTransactionScreenAction.CancelPaymentAction)
}
