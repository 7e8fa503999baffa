/*
 * Closed set of user actions the screen passes to its action handler; each object's toString
 * returns its name without the Action suffix.
 */
package app.ui.cancel

/**
 * Действия пользователя на экране
 */
sealed interface CashTransactionScreenAction {
    data object CancelPaymentAction : CashTransactionScreenAction { override fun toString() = "CancelPayment" }
    /**
     * Sent by BackButtonHandler and by the container's system Back handler.
     */
    data object BackAction : CashTransactionScreenAction { override fun toString() = "Back" }
    data object ConfirmCancelDialogAction : CashTransactionScreenAction { override fun toString() = "ConfirmCancelDialog" }
    data object CloseCancelDialogAction : CashTransactionScreenAction { override fun toString() = "CloseCancelDialog" }
    data object CloseErrorDialogAction : CashTransactionScreenAction { override fun toString() = "CloseErrorDialog" }
}
