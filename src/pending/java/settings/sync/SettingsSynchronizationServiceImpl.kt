package settings.sync

import app.settings4.FetchHandler
import app.state2.StateHolder
import app.sync.settings.DownloadSettingsUseCase
import app.sync.settings.UploadController
import app.sync.settings.UploadSettingsComponents
import app.sync.settings.UploadSettingsInvoke
import app.sync.settings.UploadSettingsUseCase
import app.sync.settings.UploadStep
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlin.time.Duration.Companion.seconds
import logging.LogEvent
import logging.LogEventHandler

/**
 * Service that synchronizes settings. Its work runs in a [CoroutineScope] created on [start] and is driven by
 * synchronization triggers and a conflated processing channel.
 *
 * @property ioCoroutineDispatcher Dispatcher the service's coroutine scope runs on.
 * @property synchronizationTriggerProvider Provides events that trigger a synchronization attempt.
 * @property networkConnectivityRepository Provides the device's network connectivity status.
 */
class SettingsSynchronizationServiceImpl(
    private val ioCoroutineDispatcher: CoroutineDispatcher,
    private val remoteSettingsManager: FetchHandler,
    private val settingsStore: PreferenceStorage,
    private val synchronizationTriggerProvider: SyncEventSource,
    private val networkConnectivityRepository: StateHolder,
    private val settingsDataSource: UploadSettingsComponents,
    private val processingChannelProvider: UploadSettingsUseCase,
) : UploadController {
    private var scope: CoroutineScope? = null
    private var collectionJob: Job? = null
    private val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("SettingsSynchronizationServiceImpl") }
    private val processingEventChannel = Channel<Unit>(Channel.CONFLATED)
    private val stateFlow = MutableStateFlow<UploadStep>(UploadStep.Completed)
    private val triggerChannel = Channel<Unit>(Channel.CONFLATED)
    private var state: EmptyState? = null
    private var pendingEvent: DownloadTimestamp? = null
    private var enabled = true

    override fun getState(): MutableStateFlow<UploadStep> = stateFlow

    override fun setActive(active: Boolean) {
        enabled = active
    }

    override fun cancel() {
        // Setting state and then waking the loop makes the next pass run the upload branch even
        // when no trigger arrived.
        state = EmptyState
        processingEventChannel.trySend(Unit)
    }

    // Waits five seconds before queuing a processing event.
    private suspend fun sendDelayedProcessingEvent() {
        delay(5.seconds)
        processingEventChannel.send(Unit)
    }

    override fun start() {
        logger { LogEvent.MessageEvent.WarningMessageEvent("Starting settings synchronization service.") }

        // Any non-null scope makes later calls return here, after logging, so the coroutines below
        // are launched once per instance.
        if (scope != null) return
        val scope = CoroutineScope(ioCoroutineDispatcher)
        scope.launch {
            synchronizationTriggerProvider.triggers().collect { triggers ->
                val trigger = triggers.filterIsInstance<SyncTriggerEvent.TimestampedTrigger>().firstOrNull()
                if (trigger != null) {
                    pendingEvent = DownloadTimestamp(trigger.timestamp)
                    // The channel is conflated, so this send never suspends, and events sent
                    // before the loop takes them merge into one.
                    processingEventChannel.send(Unit)
                }
            }
        }

        scope.launch { collectAllowActionFlow() }
        scope.launch { collectNetworkConnectivityChanges() }

        collectionJob = scope.launch {
            try {
                stateFlow.value = UploadStep.Active

                try {
                    processingEventChannel.receiveAsFlow().collect { eventType ->
                        if (state != null) {
                            // collectLatest cancels a still-running performSyncWaitForNetwork when
                            // the next step result arrives.
                            UploadSettingsInvoke(processingChannelProvider)
                                .collectLatest { stepResult ->
                                    stateFlow.value = stepResult
                                    performSyncWaitForNetwork(eventType)
                                }
                        }

                        // When inactive, the download branch is skipped for this event, but the
                        // upload branch above has already run.
                        if (!enabled) return@collect

                        // pendingEvent is not cleared here, so each later event repeats the
                        // download with the latest trigger timestamp.
                        pendingEvent?.let { timestamp ->
                            DownloadSettingsUseCase(timestamp.timestamp, settingsDataSource)
                                .collectLatest { stepResult ->
                                    stateFlow.value = stepResult
                                    performSync(timestamp)
                                }
                        }
                    }
                } catch (e: SettingsSynchronizationCancellationException) {
                    logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Settings synchronization service was interrupted.") }

                    // Pending is published before rethrowing so collectors of getState see that
                    // the loop stopped.
                    stateFlow.value = UploadStep.Pending

                    throw e
                }
            } finally {
                // Runs on every exit of the loop, including ordinary cancellation.
                this@SettingsSynchronizationServiceImpl.collectionJob = null
            }
        }

        this.scope = scope
    }
}
