package app.payment.qrscan

import sk.aldatra.kit.mode.payment.PaymentRoute

internal suspend fun QrScanViewModel.scanSucceededEffect(
    amount: Double,
    referenceNumber: String,
) {
    // Checkout needs the billId, so the invoice is processed first.
    val billId = invoiceService.processScannedInvoice(
        amount = amount,
        referenceNumber = referenceNumber,
    )
    eventSink.emit(PaymentRoute.Checkout(billId = billId, false, false), null)
}
