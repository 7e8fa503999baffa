/*
 * Saves SHOW_AFTER_ACTIVATION through the view model's repository; it pairs nothing itself.
 */
package pairdevice

import app.device2.ActivationVisibility

suspend fun updateSecondarySerialNumberAction(viewModel: PairDevicesViewModel) {
    viewModel.deviceGroupConfigurationLocalDataSource.saveEntry(ActivationVisibility.SHOW_AFTER_ACTIVATION)
}
