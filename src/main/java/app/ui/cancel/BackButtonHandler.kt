/*
 * Invoking it forwards BackAction to the wrapped screen action handler.
 */
package app.ui.cancel

/**
 * Обработчик действия "Назад"
 */
class BackButtonHandler(private val actionHandler: (CashTransactionScreenAction) -> Unit) : () -> Unit {
    override fun invoke() = actionHandler(CashTransactionScreenAction.BackAction)
}
