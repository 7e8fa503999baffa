/*
 * Navigates to the QR scan invalid route, passing null as the second argument.
 */
package app.payment.qrscan

import sk.aldatra.kit.mode.payment.PaymentRoute

internal suspend fun QrScanViewModel.scanInvalidEffect() {
    navigationManager.emitBlock(PaymentRoute.QrScan.Invalid, null)
}
