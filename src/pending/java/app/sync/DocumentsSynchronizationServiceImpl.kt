package app.sync

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Entity that is responsible for starting synchronization process.
 */
class DocumentsSynchronizationServiceImpl(
    val ioCoroutineDispatcher: CoroutineDispatcher,
    val synchronizationTriggerProvider: SyncEventSource,
    val networkConnectivityRepository: StateHolder,
    val clock: ItemDao,
    val notifier: BranchAdapters,
    val sendUnsentDocumentsUseCase: SendUnsentDocumentsUseCase,
    val sendUnsentBillsUseCase: SendUnsentClosuresUseCase,
) : DocumentsSynchronizationService {

    val logger by lazy(LoggerProvider)

    /**
     * Current synchronization state.
     */
    override val stateFlow = MutableStateFlow(SyncLogTags.instance)

    /**
     * Channel triggering synchronization operations.
     */
    val triggerChannel = Channel<Unit>(Channel.CONFLATED)

    /**
     * Scope running the synchronization jobs.
     */
    private var job: CoroutineScope? = null

    /**
     * Trigger job.
     */
    private var triggerJob: Job? = null

    /**
     * Starts observing of the changes to start synchronization operations.
     */
    override fun start() {
        // Once job is set, later calls return without launching anything.
        if (null !== job) return

        // CoroutineScope adds a plain Job here, so an uncaught failure in any launched collector
        // cancels all the others.
        val scope = CoroutineScope(ioCoroutineDispatcher)

        scope.launch { TriggerProviderJob(this@DocumentsSynchronizationServiceImpl) }

        // Listen to presence of unsent bills
        scope.launch { collectUnsentBills(this@DocumentsSynchronizationServiceImpl) }

        // Listen to unsent closures
        scope.launch { UnsentClosuresCollector(this@DocumentsSynchronizationServiceImpl) }

        scope.launch { ProcessingChannelJob(this@DocumentsSynchronizationServiceImpl) }

        // Only the network connectivity job keeps its own handle.
        triggerJob = scope.launch { NetworkConnectivityJob(this@DocumentsSynchronizationServiceImpl) }

        // Assigned last, because it marks the service as started for the check above.
        job = scope
    }
}
