/*
 * Sends the FXREPF native protocol command and reports one of three outcomes, keeping a
 * CommandNotPermitted rejection apart from other failures. The failure callback sets a local flag,
 * and the final when checks that flag before it looks at the result.
 */
package fiscal

import app.fiscal.model.FxRepFResponse
import app.flow.successResultOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.status.PaymentError.PaymentBlockingError.CommandNotPermitted
import logging.LogEvent.MessageEvent.ErrorMessageEvent
import logging.LogEventHandler
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

class SendFxRepFCommandUseCase(
    private val client: NativeProtocolClientImpl,
) {
    sealed interface SendFxRepFResult {
        data object Success : SendFxRepFResult
        data object Failure : SendFxRepFResult
        data object CommandNotPermitted : SendFxRepFResult
    }

    suspend operator fun invoke(): SendFxRepFResult {
        // This flag is set inside the failure callback, because a null result alone cannot show
        // why the request failed.
        var failureCommandNotPermitted = false
        val result = client.sendNativeProtocolCommands<FxRepFResponse>(NativeProtocolCommand.FxRepF.command).successResultOrNull { failure ->
            if (failure is CommandNotPermitted) failureCommandNotPermitted = true
            logger { ErrorMessageEvent("Failed to send FXREPF command. FailureType $failure") }
        }
        // The flag is checked first; a non-null result means success, and every other failure,
        // already logged, maps to Failure.
        return when {
            failureCommandNotPermitted -> SendFxRepFResult.CommandNotPermitted
            result != null -> SendFxRepFResult.Success
            else -> SendFxRepFResult.Failure
        }
    }

    private val logger by lazy { LogEventHandler("SendFxRepFCommandUseCase") }
}
