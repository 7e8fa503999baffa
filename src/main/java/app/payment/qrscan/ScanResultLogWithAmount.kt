/*
 * Builds a warning message from the scan's reference number and IBAN and a separately passed
 * amount, which prints as "null" when absent.
 */
package app.payment.qrscan

import app.invoice.InvoiceParams
import logging.LogEvent

internal class ScanResultLogWithAmount(private val result: InvoiceParams, private val amount: Double?) : () -> LogEvent {
    override fun invoke() = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Scan result - referenceNumber: ${result.referenceNumber}, amount: $amount, iban ${result.iban}"
    )
}
