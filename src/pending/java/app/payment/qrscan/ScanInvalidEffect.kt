package app.payment.qrscan

import sk.aldatra.kit.mode.payment.PaymentRoute

/**
 * Routes to Invalid rather than Failure, a separate outcome.
 */
internal suspend fun QrScanViewModel.scanInvalidEffect() {
    eventSink.emit(PaymentRoute.QrScan.Invalid, null)
}
