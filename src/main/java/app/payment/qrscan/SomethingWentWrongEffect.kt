/*
 * Navigates to the TryAgainLater route, which the bill flow uses for general creation failures.
 */
package app.payment.qrscan

import app.payment.error.TryAgainLater

internal suspend fun QrScanViewModel.somethingWentWrongEffect() {
    navigationManager.emitBlock(TryAgainLater, null)
}
