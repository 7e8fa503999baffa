package synchronization2

import kotlinx.coroutines.flow.first
import syncapi.SyncTriggerEvent

internal suspend fun SynchronizeSettingsServiceCoroutine(service: SynchronizationServiceImpl) {
    val settingsService = service.settingsSync
    settingsService.start()
    val flow = settingsService.state
    val filtered = FilteredSettingsFlow(flow)
    // Waits for the first step other than Completed. Since a StateFlow replays its current value,
    // this can return immediately.
    filtered.first()
    service.progressReporter.sendEvents(setOf(SyncTriggerEvent.SettingsChanged(null)))
}
