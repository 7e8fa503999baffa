package app.sale

import returns.DocumentCompletedData
import ui.infomessage.InfoMessageUiState

interface SaleView {
    // The info message shown on the sale screen, null when none
    val state: kotlinx.coroutines.flow.StateFlow<InfoMessageUiState?>
    fun showProgress()
    fun showTitle(title: String?)
    fun showItem(item: DocumentCompletedData?)
    fun showEmpty()
    fun showError()
    fun clearItems()
    fun showMessage(message: String?)
    fun openScanner()
    /* Left out of the build: PrintDataOption is declared nowhere, and nothing calls or implements this.
    /**
     * The wrapped option is nullable, so callers must handle an absent print setting.
     */
    fun getPrintSettings(): StateFlow<PrintDataOption?>
    */
    fun dismiss()
    fun navigateBack()
    fun save()
    fun showConfirmation()
    fun refresh()
    fun setAmount(quantity: Double)
    fun showLoading()
    // The loading message goes away like any other message (the one implementation has no own form).
    fun hideLoading() = dismiss()
}
