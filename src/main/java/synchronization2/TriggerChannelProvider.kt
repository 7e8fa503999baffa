/*
 * Trigger stream with no replay and one buffer slot; a slow collector loses the oldest pending
 * set, so emitters never suspend.
 */
package synchronization2

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import syncapi.SyncEventSource
import syncapi.SyncTriggerEvent

class TriggerChannelProvider : SyncEventSource {
    private val triggerChannel: MutableSharedFlow<Set<SyncTriggerEvent>> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val triggers: MutableSharedFlow<Set<SyncTriggerEvent>>
        get() = triggerChannel
}
