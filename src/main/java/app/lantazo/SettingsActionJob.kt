/*
 * Applies a SetLantaZoExternalEnabled action. It stores the action's flag through setVibrate, then
 * reads the current filter once. If that filter is COMPLETE_INFORMATION, it downgrades it to
 * LIMITED_INFORMATION through setDefaultView.
 */
package app.lantazo

import config.Setting.CustomerPrint.CustomerPrintOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class SettingsActionJob(
    private val owner: LantaZoSettingsDelegate,
    private val action: SalesEvents,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException unless the action is SetLantaZoExternalEnabled.
        owner.settingsStore.setVibrate((action as SalesEvents.SetLantaZoExternalEnabled).enabled)
        val filter = owner.settingsStore.observeFilter().first()

        // Any other filter value is left unchanged.
        if (filter == CustomerPrintOption.COMPLETE_INFORMATION){
            owner.settingsStore.setDefaultView(CustomerPrintOption.LIMITED_INFORMATION)
        }
    }
}
