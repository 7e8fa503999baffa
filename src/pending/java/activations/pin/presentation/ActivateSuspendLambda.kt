package activations.pin.presentation

import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import device.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector

// Emits the activation result for every PIN code delivered by the data source.
internal suspend fun activateFlow(
  viewModel: PinScreenViewModel,
  collector: FlowCollector<LoadState<DeviceInfo, PaymentError>>
) {
  // Every state from each activation is emitted into the caller's collector instead of a separate
  // flow.
  viewModel.configProvider.dataSource.collectSuccess(collector) { pinCode ->
    collectPinActivation(viewModel, pinCode, collector)
  }
}
