/*
 * Hands the scanned reference number back through navigationManager under a fixed result key.
 */
package app.payment.qrscan

import app.invoice.InvoiceParams

internal suspend fun QrScanViewModel.saveSymbolEffect(parsed: InvoiceParams) {
    navigationManager.emitValue("qr_scan_variable_symbol_result_key", parsed.referenceNumber)
}
