/*
 * Runs printer synchronization through the delegate's navigator and turns the outcome into log
 * entries and state. Each nested handler holds the delegate. NotifyPrintersSynced logs a success,
 * ShowSyncFailure logs a failed result, and ResetLoadingOnError sets isPrinterEnabled to false
 * when the flow throws.
 */
package app.settings.peripherals

import app.flow.onResult
import app.status.PaymentError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import logging.LogEvent

class SyncPrintersJob(
    private val delegate: PeripheralsSettingsVmDelegateImpl,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val flow = delegate.navigator.synchronize()
            .catch { ResetLoadingOnError(delegate).invoke(this, it) }
        flow.onResult(
            NotifyPrintersSynced(delegate)::invoke,
            ShowSyncFailure(delegate)::invoke,
        )
    }

    class ShowSyncFailure(private val delegate: PeripheralsSettingsVmDelegateImpl) {
        /**
         * The error is never inspected, so every failed result logs the same FailedSyncMessage.
         */
        operator fun invoke(err: PaymentError?) {
            delegate.logger(FailedSyncMessage)
        }
    }

    class NotifyPrintersSynced(private val delegate: PeripheralsSettingsVmDelegateImpl) {
        suspend operator fun invoke(unit: Unit) {
            delegate.logger(PrintersSyncedMessage)
        }

        object PrintersSyncedMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
            override fun invoke() = LogEvent.MessageEvent.WarningMessageEvent("Printers synchronized.")
        }
    }

    class ResetLoadingOnError(private val delegate: PeripheralsSettingsVmDelegateImpl) {
        suspend operator fun invoke(collector: FlowCollector<*>, cause: Throwable) {
            delegate.isPrinterEnabled.value = false
        }
    }
}
