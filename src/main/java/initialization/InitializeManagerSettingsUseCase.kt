/*
 * Runs a one-shot startup sequence: asks the payment client to enable automatic closure, logs the
 * outcome through onResult callbacks, then waits on the initialization-state flow for a
 * ServerResult.Closed value and clears the settings store cache. The closure request's result does
 * not decide whether the second step runs; a failure is only logged as an error.
 */
package initialization

import app.device2.ServerResult
import app.flow.onResult
import app.nativeprotocol.client.NativeProtocolClientImpl as PaymentRepository
import app.settings4.SettingsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import logging.LogEvent.MessageEvent
import logging.LogEventHandler

/**
 * Инициализирует настройки менеджера: включает автоматическое закрытие, а затем,
 * дождавшись нужного состояния инициализации, очищает параметр
 * `automaticDrawerWithdrawalManagerEnabled`.
 *
 * @property logger хранилище настроек, в котором очищается параметр
 * @property repository для отправки запроса на включение автоматического закрытия
 * @property activationProvider дает поток состояний инициализации
 */
class InitializeManagerSettingsUseCase(
    private val logger: SettingsStore,
    private val repository: PaymentRepository,
    private val activationProvider: ObserveInitializationStateUseCase,
) {
    /**
     * Lazy delegation creates the handler on the first log call, not when the use case is
     * constructed.
     */
    private val logSink by lazy {
        LogEventHandler(tag = "InitializeManagerSettingsUseCase")
    }

    /**
     * Suspends until a Closed value arrives; if the flow completes without one, first throws
     * NoSuchElementException and the cache is not cleared.
     */
    suspend operator fun invoke() {
        logSink {
            MessageEvent.WarningMessageEvent(message = "Initializing manager settings...")
        }
        repository.enableAutomaticClosure().onResult(
            onSuccess = {
                logSink {
                    MessageEvent.WarningMessageEvent(message = "Automatic closure was enabled.")
                }
            },
            onError = { error ->
                logSink {
                    MessageEvent.ErrorMessageEvent(
                        message = "Failed to enable automatic closure: $error"
                    )
                }
            },
        )
        // The onStart log runs when collection begins, before any value is checked.
        activationProvider()
            .onStart {
                logSink {
                    MessageEvent.WarningMessageEvent(
                        message = "Clearing [automaticDrawerWithdrawalManagerEnabled] parameter..."
                    )
                }
            }
            .first { result -> result is ServerResult.Closed }
            .also {
                logSink {
                    MessageEvent.WarningMessageEvent(
                        message = "[automaticDrawerWithdrawalManagerEnabled] parameter parameter was cleared."
                    )
                }
                // Runs only after a matching Closed value; the value itself is discarded.
                logger.clearCache()
            }
    }
}
