/*
 * Sends the FRSTAT native protocol command and reduces the parsed FrStat to a single FrStatResult,
 * logging a failed request and then the final result.
 */
package fiscal

import app.fiscal.model.FrStat
import app.flow.successResultOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import logging.LogEventHandler
import logging.LogEvent.MessageEvent.WarningMessageEvent
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

class CheckFrStatUseCase(
    private val client: NativeProtocolClientImpl,
) {
    suspend operator fun invoke(): FrStatResult {
        val result = client.sendNativeProtocolCommands<FrStat>(NativeProtocolCommand.FrStat.command).successResultOrNull {
            logger(FrStatFailedMessage(it))
        }.let {
            // The checks run in priority order, so a response reporting both paper out and a
            // required Z report gives OUT_OF_PAPER; SUCCESS comes only when none of the three
            // conditions holds.
            when {
                it == null -> FrStatResult.NATIVE_PROTOCOL_COMMUNICATION_ERROR
                it.isPaperOut -> FrStatResult.OUT_OF_PAPER
                it.isRequiredZReport -> FrStatResult.Z_REPORT_REQUIRED
                it.failedDocumentUid != null -> FrStatResult.BLOCKED_BY_FAILED_DOCUMENT
                else -> FrStatResult.SUCCESS
            }
        }
        logger { WarningMessageEvent("Check FRSTAT result: $result") }
        return result
    }

    enum class FrStatResult {
        NATIVE_PROTOCOL_COMMUNICATION_ERROR,
        OUT_OF_PAPER,
        Z_REPORT_REQUIRED,
        BLOCKED_BY_FAILED_DOCUMENT,
        SUCCESS,
    }

    internal val logger by lazy { LogEventHandler("CheckFrStatUseCase") }
}
