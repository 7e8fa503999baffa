/*
 * Follows network connectivity to start or stop the service's processing job. When the network is
 * available and no job is active, a ProcessingChannelJob is launched in the service scope. When
 * the network is disconnected or unavailable, the current job is cancelled, and other states leave
 * it alone.
 */
package settings.sync

import app.connectivity.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Starts the processing job when the network becomes available and cancels it when
 * connectivity is lost.
 */
internal class CollectNetworkConnectivityLambda(
    private val service: SettingsSynchronizationServiceImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(service) {
            networkConnectivityRepository.state.collectLatest { connectivityState ->
                when (connectivityState) {
                    is ConnectionState.Available -> {
                        // A finished or cancelled job is replaced, but an active one is kept, so a
                        // repeated Available state does not start a second job; nothing launches
                        // while the service scope is null.
                        if (collectionJob == null || collectionJob?.isActive == false) {
                            this.scope?.let {
                                collectionJob = it.launch(block = ProcessingChannelJob(service))
                            }
                        }
                    }

                    ConnectionState.Disconnected,
                    ConnectionState.Unavailable -> {
                        collectionJob?.cancel(SettingsSyncCancellationException(null))
                    }

                    else -> Unit
                }
            }
        }
    }
}
