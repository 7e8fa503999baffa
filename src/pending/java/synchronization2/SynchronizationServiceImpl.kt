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
import settings.SettingsRepository
import sync.config.SynchronizationProviderConfig
import sync.device.SynchronizeDeviceUseCase
import sync.trigger.SynchronizationTriggerSender
import sync.unsent.SyncTask
import syncapi.SyncEventSource
import syncapi.SyncState
import syncapi.SynchronizationService

/**
 * Holds the sync collaborators and, once constructed, starts four collectors that run on the given
 * IO dispatcher. Constructing a second instance starts a second set of collectors.
 */
internal class SynchronizationServiceImpl(
    ioCoroutineDispatcher: CoroutineDispatcher,
    ioCoroutineScope: CoroutineScope,
    synchronizationProviderConfig: SynchronizationProviderConfig,
    deviceInfoProvider: ObserveInitializationStateUseCase,
    settingsSynchronizationService: UploadController,
    documentsSynchronizationService: SyncTask,
    synchronizationTriggerProvider: SyncEventSource,
    progressReporter: SynchronizationTriggerSender,
    syncHandler: SettingsRepository,
    networkConnectivityRepository: StateHolder,
    deviceSync: SynchronizeDeviceUseCase,
    logger: SynchronizeArticleImagesUseCase,
    pushNotifications: SynchronizeBankAccountsUseCase,
    contactsSync: SynchronizeContactsUseCase,
    remoteSettingsRepository: SettingsStore,
) : SynchronizationService {
    private val ioDispatcher: CoroutineDispatcher = ioCoroutineDispatcher
    private val ioScope: CoroutineScope = ioCoroutineScope
    private val providerConfig: SynchronizationProviderConfig = synchronizationProviderConfig
    private val deviceInfoProvider: ObserveInitializationStateUseCase = deviceInfoProvider
    internal val settingsSync: UploadController = settingsSynchronizationService
    internal val documentsSync: SyncTask = documentsSynchronizationService
    private val triggerProvider: SyncEventSource = synchronizationTriggerProvider
    internal val progressReporter: SynchronizationTriggerSender = progressReporter
    private val syncHandler: SettingsRepository = syncHandler
    private val networkConnectivity: StateHolder = networkConnectivityRepository
    internal val deviceSync: SynchronizeDeviceUseCase = deviceSync
    private val logger: SynchronizeArticleImagesUseCase = logger
    private val pushNotifications: SynchronizeBankAccountsUseCase = pushNotifications
    internal val contactsSync: SynchronizeContactsUseCase = contactsSync
    internal val remoteSettingsRepository: SettingsStore = remoteSettingsRepository
    /**
     * Created on first access, not when the service is built.
     */
    private val lazyCoroutineScope: Lazy<ServiceLogTag> = lazy { ServiceLogTag() }
    override val state: MutableStateFlow<SyncState>
    init {
        // Set before any launch, because the collectors receive this instance and may read state
        // as soon as they run.
        this.state = MutableStateFlow(SyncState.Idle)
        // This is a new scope on the given dispatcher, separate from ioScope, so cancelling
        // ioScope does not cancel these four jobs.
        val scope = CoroutineScope(ioCoroutineDispatcher)
        scope.launch {
            StateCollectCoroutine(this@SynchronizationServiceImpl)
        }
        scope.launch {
            StateLogCollectCoroutine(this@SynchronizationServiceImpl)
        }
        scope.launch {
            TriggerProvidersCollector(this@SynchronizationServiceImpl)
        }
        scope.launch {
            NetworkStateCollectCoroutine(this@SynchronizationServiceImpl)
        }
    }
}
