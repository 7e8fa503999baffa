package app.sale

import ha.t0_2
import returns.DocumentCompletedData

interface SaleView {
    fun showTitle(title: String)
    fun showItem(saleItem: DocumentCompletedData)
    fun showEmpty()
    fun showError()
    fun clearItems()
    fun showMessage(message: String)
    fun openScanner()
    /**
     * The wrapped option is nullable, so callers must handle an absent print setting.
     */
    fun getPrintSettings(): t0_2<PrintDataOption?>
    fun dismiss()
    fun navigateBack()
    fun save()
    fun showConfirmation()
    fun refresh()
    fun setAmount(quantity: Double)
    fun showLoading()
    fun hideLoading()
}
