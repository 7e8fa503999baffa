/*
 * Forwards the change failure info unchanged to printUnfinishedChange, adding nothing else.
 */
package checkout3

import payment.ChangeFailureInfo

private suspend fun CheckoutViewModel.checkoutPrintUnfinishedChange(chargeInfo: ChangeFailureInfo) {
    printUnfinishedChange(chargeInfo)
}
