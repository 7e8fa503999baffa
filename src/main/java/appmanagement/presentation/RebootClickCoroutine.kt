/*
 * On supported devices it logs and reboots at once; elsewhere it only records the confirmation.
 */
package appmanagement.presentation

import reboot.RebootLog

suspend fun BaseAppManagementViewModel.rebootClick() {
    if (environment.value.isSupported()) {
        eventSender.logger(RebootLog.REBOOTING_DEVICE)
        eventSender.device.reboot()
    } else {
        rebootConfirmed.value = true
    }
}
