package synchronization2

import kotlinx.coroutines.flow.first

// Contacts are synchronized only when the first setting is enabled and the second one is not.
internal suspend fun SynchronizeContactsCoroutine(service: SynchronizationServiceImpl, debugLog: Boolean): Unit {
    // first() reads one current value from each flow. A later change to either setting does not
    // rerun this check.
    if (service.remoteSettingsRepository.observeConfirm().first() == true && service.remoteSettingsRepository.observeRegion()
            .first() != true
    ) {
        service.contactsSync(debugLog)
    }
}
