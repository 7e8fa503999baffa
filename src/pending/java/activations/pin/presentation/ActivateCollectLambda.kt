package activations.pin.presentation

import app.status.LoadState
import app.status.PaymentError
import device.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun collectPinActivation(
  viewModel: PinScreenViewModel,
  pinCode: String,
  collector: FlowCollector<LoadState<DeviceInfo, PaymentError>>
) {
  // Suspends until the submit flow completes, forwarding each state to the caller's collector.
  viewModel.eventSink.submit(pinCode).collect(collector)
}
