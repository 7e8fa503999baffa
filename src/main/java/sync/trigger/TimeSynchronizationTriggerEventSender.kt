/*
 * Periodically sends the default synchronization trigger events from a coroutine in the given
 * scope, starting as soon as the object is built. The interval defaults to 15 minutes and can be
 * replaced through accept, which restarts the timer. startTimer cancels any running job first, so
 * only one ticker runs per instance.
 */
package sync.trigger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.LogEvent
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import syncapi.SyncTriggerEvent
import timing.LongSink

class TimeSynchronizationTriggerEventSender(private val defaultCoroutineScope: CoroutineScope, private val sender: SynchronizationTriggerSender) : LongSink {

    private val logger = lazy(TimeSyncTriggerLogTag)

    private var interval = 15.minutes

    private var timerJob: Job? = null

    /**
     * Runs after the fields above are set, since startTimer reads interval, logger and timerJob.
     */
    init {

        startTimer()
    }

    /**
     * Sets the interval between synchronization triggers to [value] milliseconds and restarts the
     * timer with it.
     */
    override fun accept(value: Long) {

        // For example, accept(60000) sets a one-minute interval.
        interval = value.milliseconds

        startTimer()
    }

    fun startTimer() {

        timerJob?.cancel()

        timerJob = null

        // Sends a synchronization trigger after every interval while the scope is active.
        timerJob = defaultCoroutineScope.launch {

            (0..Int.MAX_VALUE)
                .asSequence()
                .asFlow()
                .onEach {

                    // Each element waits a full interval before reaching collect, so the first
                    // trigger comes one interval after start, and a restart resets the countdown.
                    delay(interval)
                }
                .onStart {

                    logger.value(TickerStartLog)
                }
                .onCompletion {

                    // Runs when the job is cancelled by a restart or by scope cancellation, or
                    // after the range runs out.
                    logger.value(TickerStopLog)
                }
                .collect {

                    sender.sendEvents(
                        SyncTriggerEvent.defaultEvents()
                    )
                }
        }
    }

    private object TickerStartLog : () -> LogEvent {

        override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
            message = "Synchronization ticker - start"
        )
    }

    private object TickerStopLog : () -> LogEvent {

        override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
            message = "Synchronization ticker - stop"
        )
    }
}
