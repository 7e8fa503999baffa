package app.rentevel.presentation

/** What the checkout screen's preliminary-receipt (rente vel) controls report to its delegate. */
sealed interface RenteVelAction {
    data object OnPrintRenteVelClicked : RenteVelAction

    /** The cashier closed the dialog that told of a failed print. */
    data object OnErrorDismissed : RenteVelAction
}
