package app.bill

/** Kitchen/bar orders with their printer items as they load. */
sealed interface BillOrderLoadState {
    data object Loading : BillOrderLoadState
    data object Failure : BillOrderLoadState
    data class Success(val billOrderAndPrinterItems: List<BillOrderAndPrinterItems>) : BillOrderLoadState
}
