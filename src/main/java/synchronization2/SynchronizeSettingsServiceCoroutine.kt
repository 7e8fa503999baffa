package synchronization2

import app.sync.settings.UploadStep
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import syncapi.SyncTriggerEvent

internal suspend fun SynchronizeSettingsServiceCoroutine(service: SynchronizationServiceImpl) {
    val settingsService = service.settingsSync
    settingsService.start()
    // The first pass uploads what was changed locally before the service started (the start's
    // manager settings), so the download that the trigger below asks for does not replace it.
    settingsService.cancel()
    @Suppress("UNCHECKED_CAST")
    val flow = settingsService.getState() as StateFlow<UploadStep>
    val filtered = FilteredSettingsFlow(flow)
    // Waits for the first step other than Completed. Since a StateFlow replays its current value,
    // this can return immediately.
    filtered.first()
    service.progressReporter.sendEvents(setOf(SyncTriggerEvent.SettingsEvent(null)))
}
