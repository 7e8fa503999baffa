/*
 * Runs the synchronizations picked by the route flags, each in its own coroutine, and shows every
 * started one as a dialog row. It reports a single overall result under
 * "synchronization_result_key" through the event sink. Each sync sets its own status flow to
 * PROGRESS, then maps its use case's stream onto that status. Code lists feed the settings row,
 * the settings download feeds the session row, and customers feed the attachments row.
 * Connectivity is checked once: offline sends NETWORK_ERROR, while online waits for every row to
 * finish.
 */
package app.download.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.articles.SynchronizeArticleImagesUseCase
import app.compose.stateInWhileSubscribed
import app.connectivity.ConnectionState
import app.events.EventSink
import app.payment.result.PaymentResult
import app.R
import app.articles.DownloadState
import app.settings4.SettingsStore
import app.status.LoadState
import app.sync.settings.DownloadSettingsUseCase
import codelists.SettingsRepository as CodeListDownloads
import codelists.SyncResult
import codelists.sync
import app.state2.StateHolder
import app.sync.contacts.SynchronizeContactsUseCase
import app.sync.settings.UploadSettingsComponents
import app.sync.settings2.SynchronizationRoute
import sync.unsent.SendUnsentClosuresUseCase
import sync.unsent.SendUnsentDocumentsUseCase
import sync.unsent.DataModelResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import synchronization.SynchronizationDialogUiState
import synchronization.SynchronizationItem
import synchronization.SynchronizationState

/**
 * Each constructor dependency serves one sync step, and the route decoded from savedStateHandle
 * decides which steps start.
 */
class SynchronizationViewModel(
    savedStateHandle: SavedStateHandle,
    private val networkConnectivityRepository: StateHolder,
    private val settingsRepository: SettingsStore,
    private val documentRepository: UploadSettingsComponents,
    private val sendUnsentDocumentsUseCase: SendUnsentDocumentsUseCase,
    private val syncUseCase: SendUnsentClosuresUseCase,
    private val appPreferences: SynchronizeArticleImagesUseCase,
    private val analyticsTracker: SynchronizeContactsUseCase,
    private val navigationManager: EventSink,
) : ViewModel() {
    private val logger by lazy {
        LogEventHandler("SynchronizationViewModel")
    }

    /**
     * The route flags are read once at construction, so later changes to saved state neither start
     * nor stop any sync.
     */
    private val params = savedStateHandle.toRoute<SynchronizationRoute.SynchronizationDialog>()
    private val autoSyncEnabled = params.syncCodeLists
    /**
     * NOT_AVAILABLE marks a row as hidden, so a sync that never starts never shows up and never
     * counts toward the overall result.
     */
    private val documentsStatus = MutableStateFlow(SynchronizationState.NOT_AVAILABLE)
    private val settingsStatus = MutableStateFlow(SynchronizationState.NOT_AVAILABLE)
    private val photosStatus = MutableStateFlow(SynchronizationState.NOT_AVAILABLE)
    private val attachmentsStatus = MutableStateFlow(SynchronizationState.NOT_AVAILABLE)
    private val sessionStatus = MutableStateFlow(SynchronizationState.NOT_AVAILABLE)

    /**
     * Any status change rebuilds the list in a fixed order. For example, documents PROGRESS with
     * photos SUCCESS and the rest NOT_AVAILABLE gives two rows, documents first. The initial value
     * is an empty dialog state.
     */
    val state: StateFlow<SynchronizationDialogUiState> = combine(
        documentsStatus,
        settingsStatus,
        photosStatus,
        attachmentsStatus,
        sessionStatus,
    ) { documents, settings, photos, attachments, session ->
        val items = buildList {
            if (documents != SynchronizationState.NOT_AVAILABLE) {
                add(SynchronizationItem(R.string.action_synchronize_upload_data, documents))
            }
            if (settings != SynchronizationState.NOT_AVAILABLE) {
                add(SynchronizationItem(R.string.synchronization_settings, settings))
            }
            if (photos != SynchronizationState.NOT_AVAILABLE) {
                add(SynchronizationItem(R.string.synchronization_photos, photos))
            }
            if (attachments != SynchronizationState.NOT_AVAILABLE) {
                add(SynchronizationItem(R.string.synchronization_attachments, attachments))
            }
            if (session != SynchronizationState.NOT_AVAILABLE) {
                add(SynchronizationItem(R.string.synchronization_session, session))
            }
        }
        SynchronizationDialogUiState(items)
    }.stateInWhileSubscribed(viewModelScope, SynchronizationDialogUiState())

    /**
     * CANCEL goes out under the same key as the sync results. Nothing here stops the running sync
     * coroutines, which end only with viewModelScope.
     */
    val onCancel: () -> Unit = {
        viewModelScope.launch {
            logger { LogEvent.MessageEvent.WarningMessageEvent("Canceling synchronization dialog") }
            navigationManager.emitValue("synchronization_result_key", PaymentResult.CANCEL)
        }
    }

    init {
        viewModelScope.launch {
            // first() takes a single connectivity snapshot, so a connection that drops or returns
            // later does not change which branch runs.
            if (networkConnectivityRepository.state
                    .first() is ConnectionState.Available
            ) {
                // Reports the overall result once every started synchronization has left the progress state
                // for the whole wait: a later combination, in progress or not, replaces a pending report.
                state
                    .map { it.items }
                    .filter { items -> items.isNotEmpty() }
                    .map { items -> items.map { it.state } }
                    .collectLatest { states ->
                        if (SynchronizationState.PROGRESS in states) return@collectLatest
                        delay(SyncTimeouts.SHORT_TIMEOUT_MS)
                        // ImagesNotSupported already counts as SUCCESS, so only real failures lead
                        // here. For example, [SUCCESS, SUCCESS] gives SUCCESS, and [SUCCESS,
                        // FAILURE] gives FAILURE.
                        val result = if (states.all { it == SynchronizationState.SUCCESS }) {
                            PaymentResult.SUCCESS
                        } else {
                            PaymentResult.FAILURE
                        }
                        navigationManager.emitValue("synchronization_result_key", result)
                    }
            } else {
                // The sync launches below do not depend on this branch, so they still start while
                // offline, but no further result is reported.
                navigationManager.emitValue("synchronization_result_key", PaymentResult.NETWORK_ERROR)
            }
        }

        // The launches run concurrently after the result watcher. Its empty-list filter stops a
        // result from being sent before any row has appeared. If no flag is set, the list stays
        // empty and the online branch never reports.
        if (autoSyncEnabled) viewModelScope.launch { syncCodeList(params.forceSyncCodeLists) }
        if (params.syncSettings) viewModelScope.launch { syncSettings() }
        if (params.syncDocuments) viewModelScope.launch { syncDocuments() }
        if (params.syncArticleImages) viewModelScope.launch { syncArticleImages() }
        if (params.syncCustomers) viewModelScope.launch { syncCustomers(params.forceSyncCustomers) }
    }

    /**
     * PROGRESS is set before the stream is collected, so the row appears, and holds back the
     * overall result, even before the first emission.
     */
    private suspend fun syncCodeList(force: Boolean) {
        settingsStatus.value = SynchronizationState.PROGRESS
        // Every code list in CodeListDownloads.all goes through settingsRepository, and force is
        // passed on unchanged.
        sync(CodeListDownloads.all, settingsRepository, force)
            .map { response ->
                when (response) {
                    SyncResult.Success -> SynchronizationState.SUCCESS
                    SyncResult.Failed -> SynchronizationState.FAILURE
                    is SyncResult.InProgress -> SynchronizationState.PROGRESS
                }
            }.collect { settingsStatus.value = it }
    }

    private suspend fun syncSettings() {
        sessionStatus.value = SynchronizationState.PROGRESS
        // A new DownloadSettingsUseCase is built from the components' storage, config, api and
        // repository on each call, then invoked with null.
        with(documentRepository) { DownloadSettingsUseCase(storage, config, api, repository) }
            .invoke(null)
            .map { response ->
                when (response) {
                    is LoadState.Success -> SynchronizationState.SUCCESS
                    is LoadState.Failure -> SynchronizationState.FAILURE
                    LoadState.Loading -> SynchronizationState.PROGRESS
                }
            }.collect { sessionStatus.value = it }
    }

    /**
     * Documents and closures run in sequence within one coroutine, and both report into the single
     * documents row.
     */
    private suspend fun syncDocuments() {
        documentsStatus.value = SynchronizationState.PROGRESS
        sendUnsentDocumentsUseCase
            .invoke()
            .map { response ->
                when (response) {
                    is DataModelResult.Success -> SynchronizationState.SUCCESS
                    is DataModelResult.Error -> SynchronizationState.FAILURE
                }
            }.collect { documentsStatus.value = it }

        // The closures stage writes into the same documents status as the documents, in progress
        // again until it ends; the row fails when either stage failed.
        val documents = documentsStatus.value
        // The documents result is saved before this reset, so a closures Success restores it. For
        // example, documents FAILURE followed by closures Success still gives FAILURE.
        documentsStatus.value = SynchronizationState.PROGRESS
        syncUseCase
            .invoke()
            .map { response ->
                when (response) {
                    is DataModelResult.Success -> documents
                    is DataModelResult.Error -> SynchronizationState.FAILURE
                }
            }.collect { documentsStatus.value = it }
    }

    private suspend fun syncArticleImages() {
        photosStatus.value = SynchronizationState.PROGRESS
        appPreferences
            .invoke()
            .map { response ->
                when (response) {
                    // Devices without image support finish as SUCCESS, so they do not turn the
                    // overall result into FAILURE.
                    DownloadState.Success, DownloadState.ImagesNotSupported -> SynchronizationState.SUCCESS
                    DownloadState.DownloadFailed -> SynchronizationState.FAILURE
                    is DownloadState.Loading -> SynchronizationState.PROGRESS
                }
            }.collect { photosStatus.value = it }
    }

    private suspend fun syncCustomers(force: Boolean) {
        // Customers sync only when contacts are enabled or the sync is forced. Otherwise the
        // status stays NOT_AVAILABLE and the row never appears.
        if ((settingsRepository.observeContacts().first() == true) || force) {
            attachmentsStatus.value = SynchronizationState.PROGRESS
            // The customer sync is a single suspend call returning a Boolean rather than a stream,
            // so the row stays in PROGRESS until that call returns.
            attachmentsStatus.value =
                if (analyticsTracker(force)) SynchronizationState.SUCCESS else SynchronizationState.FAILURE
        }
    }
}
