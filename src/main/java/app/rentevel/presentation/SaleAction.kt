package app.rentevel.presentation

/** The checkout's sale (bill discount) button. */
sealed interface SaleAction {
    data object Instance : SaleAction
}
