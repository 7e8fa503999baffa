package inactivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Emits false, then true once the app should be set to the inactive state
 * after the configured logoutTimeoutInMinutes of user inactivity.
 */
internal class InactivityTimeoutFlowSuspend(
    private val handler: InactivityHandler,
) : suspend (FlowCollector<Boolean>, Int) -> Unit {
    override suspend fun invoke(
        flowCollector: FlowCollector<Boolean>,
        timeoutMinutes: Int,
    ) {
        // Emit initial state (active)
        flowCollector.emit(false)

        // A zero or negative timeout never emits true, so the state stays false.
        if (timeoutMinutes <= 0) {
            return
        }

        // Wait for the inactivity timeout, then signal the inactive state
        delay(timeoutMinutes.toDuration(DurationUnit.MINUTES))

        handler.logger { LogEvent.MessageEvent.WarningMessageEvent("Inactivity detected after $timeoutMinutes minutes -> setting app to inactive state") }

        // Reached only if no newer activity time or timeout arrived during the delay, since
        // transformLatest cancels this block.
        flowCollector.emit(true)
    }
}
