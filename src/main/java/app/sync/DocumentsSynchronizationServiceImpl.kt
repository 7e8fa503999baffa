package app.sync

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.state2.StateHolder
import bills.data.repository.BillRepositoryImpl
import closures.data.ClosuresLocalDataSource
import sync.unsent.SendUnsentClosuresUseCase
import sync.unsent.SendUnsentDocumentsUseCase
import sync.unsent.SyncLogTags
import sync.unsent.SyncTask
import syncapi.SyncEventSource

/**
 * Entity that is responsible for starting synchronization process.
 */
class DocumentsSynchronizationServiceImpl(
    val ioCoroutineDispatcher: CoroutineDispatcher,
    val synchronizationTriggerProvider: SyncEventSource,
    val networkConnectivityRepository: StateHolder,
    val clock: BillRepositoryImpl,
    val notifier: ClosuresLocalDataSource,
    val sendUnsentDocumentsUseCase: SendUnsentDocumentsUseCase,
    val sendUnsentBillsUseCase: SendUnsentClosuresUseCase,
) : SyncTask {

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
    internal var job: CoroutineScope? = null

    /**
     * Trigger job.
     */
    internal var triggerJob: Job? = null

    /**
     * Starts observing of the changes to start synchronization operations.
     */
    override fun start() {
        // Once job is set, later calls return without launching anything.
        if (null !== job) return

        // CoroutineScope adds a plain Job here, so an uncaught failure in any launched collector
        // cancels all the others.
        val scope = CoroutineScope(ioCoroutineDispatcher)
        // Set before the collectors start: it marks the service as started for the check above, and the
        // connectivity job launches a run only once it is set (a network already available reaches that
        // job at once, and the same state is not told again).
        job = scope

        scope.launch { TriggerProviderJob(this@DocumentsSynchronizationServiceImpl).collectTriggerProvider() }

        // Listen to presence of unsent bills
        scope.launch { collectUnsentBills(this@DocumentsSynchronizationServiceImpl) }

        // Listen to unsent closures
        scope.launch { UnsentClosuresCollector(this@DocumentsSynchronizationServiceImpl) }

        // The connectivity job runs ProcessingChannelJob while the network is available, under
        // triggerJob, and cancels it when the network goes.
        scope.launch { NetworkConnectivityJob(this@DocumentsSynchronizationServiceImpl).collectNetworkConnectivity() }
    }
}
