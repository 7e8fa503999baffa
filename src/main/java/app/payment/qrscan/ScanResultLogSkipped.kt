/*
 * Builds, when invoked, a warning message with the scan's reference number and amount; the IBAN is
 * left out because its verification was skipped.
 */
package app.payment.qrscan

import app.invoice.InvoiceParams
import logging.LogEvent

internal class ScanResultLogSkipped(private val result: InvoiceParams) : () -> LogEvent {
    override fun invoke() = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Scan result - referenceNumber: ${result.referenceNumber}, amount: ${result.amount}" +
                " (iban verification is skipped)"
    )
}
