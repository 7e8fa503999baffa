/*
 * Runs settings synchronization in a coroutine scope that start creates on the given dispatcher.
 * One coroutine collects sync trigger events and turns settings triggers into a pending download.
 * Two other coroutines are handed to the locally-changed-settings and connectivity lambdas. A
 * fourth runs ProcessingChannelJob. These coroutines communicate through the shared mutable fields
 * state, pendingEvent and enabled, and a conflated channel whose single Unit signal wakes the
 * processing loop. The loop uploads first, then downloads, and publishes its lifecycle through
 * stateFlow.
 */
package settings.sync

import preferences.PreferenceStorage

import app.settings4.FetchHandler
import app.state2.StateHolder
import app.status.LoadState
import app.sync.settings.DownloadSettingsUseCase
import app.sync.settings.DownloadState
import app.sync.settings.UploadResult
import app.sync.settings.UploadController
import app.sync.settings.UploadSettingsComponents
import app.sync.settings.UploadSettingsUseCase
import app.sync.settings.UploadStep
import syncapi.SyncEventSource
import syncapi.SyncTriggerEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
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
    internal val remoteSettingsManager: FetchHandler,
    internal val settingsStore: PreferenceStorage,
    private val synchronizationTriggerProvider: SyncEventSource,
    internal val networkConnectivityRepository: StateHolder,
    internal val settingsDataSource: UploadSettingsComponents,
    internal val processingChannelProvider: UploadSettingsUseCase,
) : UploadController {
    /**
     * Stays null until start runs; start returns early when it is set, so the coroutines are
     * launched only once.
     */
    internal var scope: CoroutineScope? = null
    /**
     * Holds the processing loop's job; the loop clears it when it ends, but only if it is still
     * that loop's own job.
     */
    internal var collectionJob: Job? = null
    internal val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("SettingsSynchronizationServiceImpl") }
    /**
     * Conflated, so several signals sent before the loop receives collapse into one pass, and
     * sends do not wait for the loop.
     */
    internal val processingEventChannel = Channel<Unit>(Channel.CONFLATED)
    internal val stateFlow = MutableStateFlow<UploadStep>(UploadStep.Completed)
    internal val triggerChannel = Channel<Any>(Channel.CONFLATED)
    /**
     * When non-null, the next processing pass runs the upload use case before any download.
     */
    internal var state: EmptyState? = null
    /**
     * Set by the trigger collector and read by the processing loop to decide whether to download
     * and from which timestamp.
     */
    internal var pendingEvent: Download? = null
    /**
     * Gates only the download step; an upload pass still runs when this is false.
     */
    internal var enabled = true

    /**
     * Hands out the mutable flow itself, not a read-only view.
     */
    override fun getState(): MutableStateFlow<UploadStep> = stateFlow

    override fun setActive(active: Boolean) {
        enabled = active
    }

    override fun cancel() {
        state = EmptyState
        // trySend does not suspend, so cancel can be called from non-suspending code.
        processingEventChannel.trySend(Unit)
    }

    // Waits five seconds before queuing a processing event.
    internal suspend fun sendDelayedProcessingEvent() {
        delay(5.seconds)
        processingEventChannel.send(Unit)
    }

    override fun start() {
        // Logged before the guard, so a repeated start still logs.
        logger { LogEvent.MessageEvent.WarningMessageEvent("Starting settings synchronization service.") }

        if (scope != null) return
        val scope = CoroutineScope(ioCoroutineDispatcher)
        scope.launch {
            synchronizationTriggerProvider.events().collect { triggers ->
                val trigger = triggers.filterIsInstance<SyncTriggerEvent.SettingsEvent>().firstOrNull()
                if (trigger != null) {
                    pendingEvent = Download(trigger.timestamp)
                    // Sent after pendingEvent is assigned, so the pass this wakes already sees the
                    // new download.
                    processingEventChannel.send(Unit)
                }
            }
        }

        scope.launch { CollectLocallyChangedRemoteSettingsLambda(this@SettingsSynchronizationServiceImpl)(this) }
        scope.launch { CollectNetworkConnectivityLambda(this@SettingsSynchronizationServiceImpl)(this) }

        collectionJob = scope.launch(block = ProcessingChannelJob(this))

        // Assigned last, after all launches, and read by the guard above on later calls.
        this.scope = scope
    }
}

/**
 * The processing loop of [SettingsSynchronizationServiceImpl]: each processing event uploads the
 * locally changed settings when some are pending, then downloads the server's settings when a
 * trigger asked for them.
 */
internal class ProcessingChannelJob(
    private val service: SettingsSynchronizationServiceImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(service) {
            try {
                stateFlow.value = UploadStep.Active

                try {
                    // Events are handled one at a time, so a pass's upload finishes before its
                    // download begins.
                    processingEventChannel.receiveAsFlow().collect {
                        if (state != null) {
                            processingChannelProvider()
                                .map { it.toUploadResult() }
                                .collect { CheckAndRunUploadLambda(service)(it) }
                        }

                        // Skips only this event's download; the loop keeps collecting.
                        if (!enabled) return@collect

                        // A new download use case is built for every pass from the data source's
                        // components.
                        pendingEvent?.let { download ->
                            with(settingsDataSource) { DownloadSettingsUseCase(storage, config, api, repository) }
                                .invoke(download.timestamp)
                                .map { it.toDownloadState() }
                                .collect { CheckAndRunDownloadLambda(download, service)(it) }
                        }
                    }
                } catch (e: SettingsSyncCancellationException) {
                    logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Settings synchronization service was interrupted.") }

                    // Marks the service as Pending before rethrowing, so observers see the loop
                    // stop.
                    stateFlow.value = UploadStep.Pending

                    throw e
                }
            } finally {
                // The identity check keeps a newer job stored by a later start from being cleared.
                if (collectionJob === scope.coroutineContext[Job]) collectionJob = null
            }
        }
    }
}

/**
 * Maps each load state to the upload result with the same meaning.
 */
private fun LoadState<Unit, *>.toUploadResult(): UploadResult = when (this) {
    LoadState.Loading -> UploadResult.InProgress
    is LoadState.Success -> UploadResult.Success
    is LoadState.Failure -> UploadResult.Failure
}

/**
 * Maps each load state to the download state with the same meaning.
 */
private fun LoadState<Unit, *>.toDownloadState(): DownloadState = when (this) {
    LoadState.Loading -> DownloadState.InProgress
    is LoadState.Success -> DownloadState.Success
    is LoadState.Failure -> DownloadState.Failure
}
