package app.ui.cancel

/** Where the kiosk cash screen sends the user's actions: its view model's [CashTransactionScreenViewModel.onAction]. */
fun interface CancelEvents {
    fun onEvent(action: CashTransactionScreenAction)
}
