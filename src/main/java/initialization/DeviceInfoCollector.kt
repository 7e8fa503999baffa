/*
 * Each serial number passed on by collectSuccess from the analytics flow is logged, and its
 * device-info load states are emitted into the given collector.
 */
package initialization

import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import device2.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent

/**
 * Collects device information for each serial number into [collector].
 */
internal suspend fun ObserveInitializationStateUseCase.collectDeviceInfo(collector: FlowCollector<LoadState<DeviceInfo, PaymentError>>) {
  analytics.serialNumberFlow.collectSuccess(collector) {
    logger.value { LogEvent.MessageEvent.WarningMessageEvent("Getting device info for serial number: $it") }
    // This block suspends until this serial's device-info flow completes.
    settings.getDeviceInfo(it).collect(collector)
  }
}
