package app.sale

import app.transfer.TransferListener

/**
 * Sounds the sale's error and warning tones. As a TransferListener it answers a scan: a failed scan
 * (onReady) sounds the error, a successful one (onFail) the warning.
 */
interface SaleNotifier : TransferListener {
    fun showSaleErrorMessage()

    fun showSaleWarning()

    override fun onReady() = showSaleErrorMessage()

    override fun onFail() = showSaleWarning()
}
