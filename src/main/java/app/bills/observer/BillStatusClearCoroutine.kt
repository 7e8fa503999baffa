/*
 * Sends an empty status through the observer's sender: no items or payments, a total formatted
 * from 0.0, and null paid, refund and change amounts. It does this only when the settings flag's
 * first value is true and the device model check is false.
 */
package app.bills.observer

import app.device3.DeviceTypeDetector
import app.currency.MonetaryFormatter
import kotlinx.coroutines.flow.first

/**
 * Coroutine that clears the bill status display on the secondary device.
 */
class BillStatusClearCoroutine(
    private val observer: SecondaryDisplayBillStatusObserver,
) {
    suspend operator fun invoke() {
        // Only the current value of the settings flow is read, so the call suspends until that one
        // value arrives and never reacts to later changes.
        if (observer.dataSource.observeCacheSize().first()) {
            if (!DeviceTypeDetector.isSupportedModel) {
                observer.statusSender(
                    emptyList(),
                    emptyList(),
                    MonetaryFormatter.formatMonetary(0.0),
                    null,
                    null,
                    null
                )
            }
        }
    }
}
