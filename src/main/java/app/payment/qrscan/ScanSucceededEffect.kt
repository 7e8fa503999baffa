/*
 * Asks ibanValidator for a bill id built from the amount and reference number, then opens checkout
 * for that bill.
 */
package app.payment.qrscan

import sk.aldatra.kit.mode.payment.PaymentRoute

internal suspend fun QrScanViewModel.scanSucceededEffect(
    amount: Double,
    referenceNumber: String,
) {
    val billId = ibanValidator(amount = amount, secondaryActor = referenceNumber)
    navigationManager.emitBlock(PaymentRoute.Checkout(billId = billId, false, false), null)
}
