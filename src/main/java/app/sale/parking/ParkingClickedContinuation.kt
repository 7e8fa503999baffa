/*
 * Decides what a parking click does from the first value of orderSource. A known non-empty bill is
 * parked directly. Otherwise the first value of fenroTecFlow chooses between parking the split
 * bill and opening parked documents, and each of these two branches logs a warning first.
 */
package app.sale.parking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import logging.LogEvent
import sk.aldatra.kit.feature.documents.DocumentsRoute

class ParkingClickedContinuation(
    private val delegate: SaleParkingVmDelegateImpl,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val isBillEmpty = delegate.orderSource.first()
        // An unknown (null) state is handled like an empty bill.
        if (isBillEmpty != false) {
            val billId = delegate.billPreferences.fenroTecFlow.first()
            // Only an id with a non-null inner value parks the split bill; a null id or a null
            // inner value opens parked documents instead.
            if (billId?.value != null) {
                delegate.logger(SplitBillParkedLogLambda)
                delegate.parkSplitBill.invoke()
            } else {
                delegate.logger(NoItemsParkedLogLambda)
                // Nothing to park, so parked documents open as launched from the sale, with no bill
                // preselected.
                delegate.routeNavigator.navigate(DocumentsRoute.ParkedDocuments(billId = null, isLaunchedFromSale = true), null)
            }
        } else {
            // Reached only when orderSource reports false.
            delegate.initiateBillParking()
        }
    }

    object NoItemsParkedLogLambda : () -> LogEvent {
        override fun invoke(): LogEvent {
            return LogEvent.MessageEvent.WarningMessageEvent("No items in the bill, navigating to parked documents.")
        }
    }

    object SplitBillParkedLogLambda : () -> LogEvent {
        override fun invoke(): LogEvent {
            return LogEvent.MessageEvent.WarningMessageEvent("Initiated bill parking for bill that is being split.")
        }
    }
}
