package syncapi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The channel through which synchronization is triggered: senders emit sets of events into
 * [triggers], the synchronization services collect [events].
 */
interface SyncEventSource {
    val triggers: MutableSharedFlow<Set<SyncTriggerEvent>>

    fun events(): Flow<Set<SyncTriggerEvent>> = triggers
}
