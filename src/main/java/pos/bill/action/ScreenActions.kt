package pos.bill.action

/** The sale screen was opened; the view model gets its tables map configuration ready. */
internal data object ScreenOpened : BillAction

/** The sale screen was left. */
internal data object ScreenClosed : BillAction

/** The new-bill prompt was confirmed: a new bill starts. */
internal data object ConfirmNewBill : BillAction

/** The bill item error dialog was closed. */
internal data object CloseBillItemErrorDialog : BillAction

/** The remove-bill dialog was confirmed: back to the bill list with a new bill. */
internal data object ConfirmRemoveBillDialog : BillAction

/** The remove-bill dialog was cancelled. */
internal data object CancelRemoveBillDialog : BillAction
