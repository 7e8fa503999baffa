package app.sale.parking

/** What the sale screen's parking buttons and dialogs send to the parking delegate. */
sealed interface SaleParkingDialogAction {
    data object OnParkingClicked : SaleParkingDialogAction
    data object OnOpenTabsClicked : SaleParkingDialogAction
    data object ConfirmParkOnCloseDialog : SaleParkingDialogAction
    data object OnCancelErrorDialog : SaleParkingDialogAction
    data object Park : SaleParkingDialogAction
    data object Unpark : SaleParkingDialogAction
    data object Reload : SaleParkingDialogAction
    data object DismissUnparkDialog : SaleParkingDialogAction
    data class SetPartner(val partnerId: Long) : SaleParkingDialogAction
}

/** Closes the park dialog without parking. */
data object DismissParkDialog : SaleParkingDialogAction

/** Parks the bill from the park dialog. */
data object ConfirmPark : SaleParkingDialogAction
