/*
 * Starts or stops the document sync run as connectivity changes: Available launches
 * ProcessingChannelJob and stores it as triggerJob, while Disconnected or Unavailable cancels that
 * job.
 */
package app.sync

import app.connectivity.ConnectionState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NetworkConnectivityJob(
    private val service: DocumentsSynchronizationServiceImpl
) {

    suspend fun collectNetworkConnectivity() {
        service.networkConnectivityRepository.state.collectLatest {
            if (it is ConnectionState.Available) {

                // A second run is not started while the stored one is still active.
                if (service.triggerJob?.isActive == true) {
                    return@collectLatest
                }

                // Nothing is launched when service.job is null.
                service.job?.let { scope ->
                    service.triggerJob = scope.launch {
                        ProcessingChannelJob(service).run()
                    }
                }

            } else if (
                it == ConnectionState.Disconnected ||
                it == ConnectionState.Unavailable
            ) {
                // This exception type lets ProcessingChannelJob log the interruption and reset
                // stateFlow.
                service.triggerJob?.cancel(
                    SynchronizationInterruptedException(null)
                )
            }
        }
    }
}
