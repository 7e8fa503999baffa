package activations.pin.presentation

import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import device2.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector

// Emits the device's state, with its pairing id, for every serial number the repository delivers.
internal suspend fun activateFlow(
  viewModel: PinScreenViewModel,
  collector: FlowCollector<LoadState<DeviceInfo, PaymentError>>
) {
  // Every state from each activation is emitted into the caller's collector instead of a separate
  // flow.
  viewModel.configProvider.serialNumberFlow.collectSuccess(collector) { serialNumber ->
    collectPinActivation(viewModel, serialNumber, collector)
  }
}
