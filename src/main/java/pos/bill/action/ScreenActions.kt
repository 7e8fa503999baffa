package pos.bill.action

/** The sale screen was opened; the view model gets its tables map configuration ready. */
internal data object ScreenOpened : BillAction

/** The sale screen was left. */
internal data object ScreenClosed : BillAction
