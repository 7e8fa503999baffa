/*
 * Checks each state the view model publishes, and ignores everything except a zero reading.
 */
package appmanagement.presentation

import kotlinx.coroutines.flow.FlowCollector
import reboot.RebootLog

// Reboots the device once the countdown reaches zero.
class CountDownCollector(
    private val viewModel: BaseAppManagementViewModel,
) : FlowCollector<UiState> {
    /**
     * Logging comes before the reboot call, so the entry is written first.
     */
    override suspend fun emit(value: UiState) {
        if (value is UiState.Visible.CountDown &&
            value.state.remainingTime == 0
        ) {
            viewModel.eventSender.logger(RebootLog.REBOOTING_DEVICE)
            viewModel.eventSender.device.reboot()
        }
    }
}
