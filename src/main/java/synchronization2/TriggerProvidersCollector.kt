/*
 * Turns sets of trigger provider events into synchronization work. Each event set is logged and
 * held back until the package provider reports a Closed server result. It is then filtered to the
 * items the provider config allows, sorted, and dispatched one event at a time. Code list and
 * article image events are collected inline, so they suspend the loop; the other events launch
 * coroutines and return at once.
 */
package synchronization2

import app.sync.settings.UploadStep
import sync.unsent.SyncLogTags
import codelists.SettingsRepository
import codelists.sync
import app.device2.ServerResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent
import sync.config.SynchronizationProviderConfig.SynchronizationItem
import syncapi.SyncTriggerEvent

/**
 * Collects events from trigger provider
 */
class TriggerProvidersCollector(
    private val service: SynchronizationServiceImpl
) {

    /**
     * As a CoroutineScope extension it must be called inside a scope, and it suspends until the
     * trigger event flow completes.
     */
    suspend fun CoroutineScope.collectTriggerProvidersEvents() {

        // combine waits until both flows have emitted, then re-emits the latest event set whenever
        // either flow emits. Because non-Closed states are filtered out, no events pass before a
        // Closed result, and each later Closed result replays the last event set.
        service.triggerProvider.events()
            .onEach { events -> service.logger(TriggerEventsLogger.ReceivedEventsLog(events)) }
            .combine(
                service.packageProvider()
                    .onEach { state -> service.logger(InitStateCollector.InitStateLog(state)) }
                    .filter { state -> state is ServerResult.Closed }
            ) { events, _ -> events }
            .map { events ->
                // Keeps only the events whose synchronization item is allowed by the provider config
                events.mapNotNull { event ->
                    val eventType = when (event) {
                        is SyncTriggerEvent.SettingsEvent -> SynchronizationItem.SettingsSynchronization
                        is SyncTriggerEvent.CodeListsEvent -> SynchronizationItem.CodeListsSynchronization
                        is SyncTriggerEvent.DocumentsEvent -> SynchronizationItem.DocumentsSynchronization
                        // These three events are matched by equality, unlike the type-matched
                        // cases.
                        SyncTriggerEvent.DeviceEvent -> SynchronizationItem.DeviceSynchronization
                        SyncTriggerEvent.ArticleImagesEvent -> SynchronizationItem.ImagesSynchronization
                        SyncTriggerEvent.BankAccountsEvent -> SynchronizationItem.BankAccountsSynchronization
                        is SyncTriggerEvent.ContactsEvent -> SynchronizationItem.ContactsSynchronization
                    }
                    // The check is logged for every event before the event is kept or dropped. For
                    // example, if only SettingsSynchronization is allowed, a set holding a
                    // SettingsEvent and a DeviceEvent reduces to the SettingsEvent alone.
                    if (service.providerConfig.allowedServices
                            .contains(eventType)
                            .also { isAllowed -> service.logger(SyncAllowedLog(event, isAllowed)) }
                    ) event
                    else null
                }
            }
            .collect { events ->
                for (event in events.sortedWith(ProviderEventComparator())) {
                    // The sort makes the launching cases start before the two inline cases.
                    when (event) {
                        // Runs only when the settings synchronization state is completed
                        is SyncTriggerEvent.SettingsEvent -> if (service.settingsSync.getState().value == UploadStep.Completed) CoroutineScope(service.dispatcher).launch { SynchronizeSettingsServiceCoroutine(service) }

                        is SyncTriggerEvent.CodeListsEvent -> {
                            // The event's force flag is passed through, and the results are
                            // published by ResultStateMapper.
                            sync(SettingsRepository.all, service.remoteSettingsRepository, event.force)
                                .collect(ResultStateMapper(service))
                        }

                        // Runs only when the documents synchronization state matches
                        is SyncTriggerEvent.DocumentsEvent -> if (service.documentsSync.stateFlow.value == SyncLogTags) CoroutineScope(service.dispatcher).launch { SynchronizeDocumentsServiceCoroutine(service) }

                        SyncTriggerEvent.DeviceEvent -> service.scope.launch { SynchronizeDeviceCoroutine(service) }

                        SyncTriggerEvent.ArticleImagesEvent -> {
                            service.synchronizeArticleImagesUseCase()
                                .collect(ProgressStateMapper(service))
                        }
                        // A new synchronizer is created for each event and returns right after
                        // launching.
                        SyncTriggerEvent.BankAccountsEvent -> BankAccountsSynchronizer(service).synchronizeBankAccounts()
                        is SyncTriggerEvent.ContactsEvent -> service.scope.launch { SynchronizeContactsCoroutine(service, event.force) }
                    }
                }
            }
    }

    object TriggerEventsLogger {

        /**
         * Log of received trigger provider events
         */
        class ReceivedEventsLog(private val events: Set<SyncTriggerEvent>) : () -> LogEvent {
            override fun invoke(): LogEvent = WarningMessageEvent("Received trigger provider event: $events")
        }
    }

    object InitStateCollector {

        /**
         * Log of received initialization state
         */
        class InitStateLog(private val state: ServerResult) : () -> LogEvent {
            override fun invoke(): LogEvent = WarningMessageEvent("Received initialization state: $state")
        }
    }

    /**
     * Orders code lists and article images events after the other events
     */
    inner class ProviderEventComparator : Comparator<SyncTriggerEvent> {
        /**
         * Each event is ranked 0 or 1, and the ranks are compared. For CodeListsEvent against
         * SettingsEvent, compareValues(1, 0) is 1, so the settings event sorts first. sortedWith
         * is stable, so events of equal rank keep their set order.
         */
        override fun compare(firstEvent: SyncTriggerEvent, secondEvent: SyncTriggerEvent): Int {
            val first = if (firstEvent is SyncTriggerEvent.CodeListsEvent || firstEvent is SyncTriggerEvent.ArticleImagesEvent) 1 else 0
            val second = if (secondEvent is SyncTriggerEvent.CodeListsEvent || secondEvent is SyncTriggerEvent.ArticleImagesEvent) 1 else 0
            return compareValues(first, second)
        }
    }
}
