/*
 * Builds, on construction, a pipeline in the given scope that resynchronizes VAT groups whenever
 * the combined accounts and privacy-level settings change. Repeated values are dropped, and the
 * first emission is skipped. Bursts of changes are debounced by four seconds before a sync runs.
 * flatMapLatest cancels a running sync when newer settings arrive.
 */
package app.melnonia.check

import app.settings4.SettingsStore
import app.status.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlin.time.Duration.Companion.seconds
import logging.LogEvent
import melnonia.MelnoNiaRepositoryImpl

/**
 * Syncs vat groups by constantly watching the LAN address and port.
 */
class MelnoNiaAutoUpdater(
    scope: CoroutineScope,
    settings: SettingsStore,
    private val client: MelnoNiaRepositoryImpl,
) {

    /**
     * Lazy, so the handler is created only when the pipeline first logs.
     */
    private val logger = lazy(MelnoNiaAutoUpdaterLogger)

    init {
        combine(settings.observeAccounts(), settings.observePrivacyLevel(), ::Pair)
            .onStart {
                logger.value.invoke { LogEvent.MessageEvent.WarningMessageEvent("MelnoNiaAutoUpdater started...") }
            }
            .distinctUntilChanged()
            // Skip the initial value, only later changes trigger a sync
            .drop(1)
            .debounce(4000L)
            .flatMapLatest { (lanAddresses, lanPort) ->
                logger.value.invoke { LogEvent.MessageEvent.WarningMessageEvent("IP address changed to: $lanAddresses:$lanPort") }
                // Each sync is its own flow, so its logging, failure handling and retry apply to
                // one settings change at a time.
                client.synchronize()
                    .onStart { logger.value.invoke { LogEvent.MessageEvent.WarningMessageEvent("VAT sync started...") } }
                    .onCompletion { reason -> logger.value.invoke { LogEvent.MessageEvent.WarningMessageEvent("VAT sync completed: $reason") } }
                    .onEach { result ->
                        when (result) {
                            is LoadState.Failure -> error("Unable to sync VAT - ${result.type}.")
                            else -> Unit
                        }
                    }
                    .retry {
                        // Every failure, including a Failure state raised as an exception in
                        // onEach, is retried after a two-second pause with no retry limit.
                        logger.value.invoke { LogEvent.MessageEvent.WarningMessageEvent("Retrying VAT sync...") }
                        delay(2.seconds)
                        true
                    }
                    .catch { t ->
                        logger.value.invoke { LogEvent.ThrowableEvent.ErrorThrowableEvent("VAT sync failed: ${t.message}", null) }
                    }
            }
            .launchIn(scope)
    }
}
