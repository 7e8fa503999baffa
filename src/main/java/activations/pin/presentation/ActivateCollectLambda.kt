package activations.pin.presentation

import app.status.LoadState
import app.status.PaymentError
import device2.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun collectPinActivation(
  viewModel: PinScreenViewModel,
  serialNumber: String,
  collector: FlowCollector<LoadState<DeviceInfo, PaymentError>>
) {
  // Suspends until the device-info flow completes, forwarding each state to the caller's collector.
  viewModel.eventSink.getDeviceInfo(serialNumber).collect(collector)
}
