/*
 * Keeps the synchronization collaborators as package-visible fields and, on construction, launches
 * four long-running collectors that each receive this instance: state collection, state logging,
 * trigger events and network state. The state flow starts as Idle. The collectors run concurrently
 * on a new scope over the given dispatcher, so nothing fixes the order in which they start or
 * first read the shared fields.
 */
package synchronization2

import app.articles.SynchronizeArticleImagesUseCase
import app.bankaccounts.SynchronizeBankAccountsUseCase
import app.settings4.SettingsStore
import app.state2.StateHolder
import app.sync.contacts.SynchronizeContactsUseCase
import app.sync.settings.UploadController
import initialization.ObserveInitializationStateUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import sync.config.SynchronizationProviderConfig
import sync.device.SynchronizeDeviceUseCase
import sync.trigger.SynchronizationTriggerSender
import sync.unsent.SyncTask
import syncapi.SyncEventSource
import syncapi.SyncState
import syncapi.SynchronizationService

class SynchronizationServiceImpl(
    ioCoroutineDispatcher: CoroutineDispatcher,
    ioCoroutineScope: CoroutineScope,
    synchronizationProviderConfig: SynchronizationProviderConfig,
    deviceInfoProvider: ObserveInitializationStateUseCase,
    settingsSynchronizationService: UploadController,
    documentsSynchronizationService: SyncTask,
    synchronizationTriggerProvider: SyncEventSource,
    progressReporter: SynchronizationTriggerSender,
    syncHandler: SettingsStore,
    networkConnectivityRepository: StateHolder,
    deviceSync: SynchronizeDeviceUseCase,
    logger: SynchronizeArticleImagesUseCase,
    pushNotifications: SynchronizeBankAccountsUseCase,
    contactsSync: SynchronizeContactsUseCase,
    remoteSettingsRepository: SettingsStore,
) : SynchronizationService {
    internal val dispatcher: CoroutineDispatcher = ioCoroutineDispatcher
    internal val scope: CoroutineScope = ioCoroutineScope
    internal val providerConfig: SynchronizationProviderConfig = synchronizationProviderConfig
    internal val packageProvider: ObserveInitializationStateUseCase = deviceInfoProvider
    internal val settingsSync: UploadController = settingsSynchronizationService
    internal val documentsSync: SyncTask = documentsSynchronizationService
    internal val triggerProvider: SyncEventSource = synchronizationTriggerProvider
    internal val progressReporter: SynchronizationTriggerSender = progressReporter
    private val syncHandler: SettingsStore = syncHandler
    internal val networkConnectivity: StateHolder = networkConnectivityRepository
    internal val deviceSync: SynchronizeDeviceUseCase = deviceSync
    internal val synchronizeArticleImagesUseCase: SynchronizeArticleImagesUseCase = logger
    internal val bankAccountsSync: SynchronizeBankAccountsUseCase = pushNotifications
    internal val contactsSync: SynchronizeContactsUseCase = contactsSync
    internal val remoteSettingsRepository: SettingsStore = remoteSettingsRepository
    internal val logger by lazy(ServiceLogTag)
    /**
     * Has no initializer and is assigned in init. Typed as MutableStateFlow, so any code holding
     * this instance can set its value.
     */
    override val state: MutableStateFlow<SyncState>
    init {
        // This assignment must stay before the launches, because each collector gets this instance
        // and may read state at once on another thread.
        this.state = MutableStateFlow(SyncState.Idle)
        // This is a new scope on the given dispatcher, separate from the injected scope, so cancelling
        // that scope does not cancel these four jobs.
        val scope = CoroutineScope(ioCoroutineDispatcher)
        // The new scope has a plain Job, so an uncaught exception in any one of these four jobs
        // cancels the scope and the other three.
        scope.launch {
            StateCollectCoroutine(this@SynchronizationServiceImpl).collect()
        }
        scope.launch {
            StateLogCollectCoroutine(this@SynchronizationServiceImpl).collect()
        }
        scope.launch {
            with(TriggerProvidersCollector(this@SynchronizationServiceImpl)) { collectTriggerProvidersEvents() }
        }
        scope.launch {
            NetworkStateCollectCoroutine(this@SynchronizationServiceImpl).collect()
        }
    }
}
