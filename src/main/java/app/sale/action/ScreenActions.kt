package app.sale.action

// The combined deposit/withdraw screen's events that its scaffold and keypad send besides those of
// TransactionsScreenEvent: confirming the amount, going back, the copy dialog's buttons and the
// info and error dialogs' answers. TransactionsActionHandler hands each to the selected form.

data object ConfirmClicked : TransactionsScreenEvent

data object NavigateUpEvent : TransactionsScreenEvent

data object CloseClicked : TransactionsScreenEvent

data object CancelClicked : TransactionsScreenEvent

/** The info dialog was dismissed. */
data object SaleOpenEvent : TransactionsScreenEvent

/** The error dialog's confirm: try again. */
data object DepositEvent : TransactionsScreenEvent

/** The error dialog was dismissed. */
data object SaleCancelEvent : TransactionsScreenEvent
