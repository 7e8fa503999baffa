/*
 * Navigates to the QR scan failure route, passing null as the second argument.
 */
package app.payment.qrscan

import sk.aldatra.kit.mode.payment.PaymentRoute

internal suspend fun QrScanViewModel.scanFailedEffect() {
    navigationManager.emitBlock(PaymentRoute.QrScan.Failure, null)
}
