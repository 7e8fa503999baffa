/*
 * Builds a warning-level log event whose message embeds the cancellation data's string form.
 */
package app.cancellation

import logging.LogEvent

class CancellationDataLogMessage(private val data: CancellationStore.CancellationData): () -> LogEvent.MessageEvent {
    override fun invoke() = LogEvent.MessageEvent.WarningMessageEvent("Adding cancellation data: $data")
}
