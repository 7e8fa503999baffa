/*
 * Sorts native-protocol command responses, maps response codes to exceptions, and builds outgoing
 * frames. handleCommandResponse returns either the raw response or null, depending on whether the
 * command is digital, where it sits in the sequence and its response code. For commands prefixed
 * by the FtOpen command it calls throwOnErrorCode before returning. encodeFrame stands apart and
 * only turns a string into length-prefixed, LRC-terminated bytes.
 */
package nativeprotocol.client

import kotlin.time.Duration.Companion.seconds
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.provider.nativeprotocol.common.BlockingSituationException
import sk.aldatra.kit.provider.nativeprotocol.common.CannotBePerformedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentDeniedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentInProgressException
import sk.aldatra.kit.provider.nativeprotocol.common.CommandNotPermittedException
import sk.aldatra.kit.provider.nativeprotocol.common.NorroRelRequiredException
import sk.aldatra.kit.provider.nativeprotocol.common.LicenseIssueException
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException
import sk.aldatra.kit.provider.nativeprotocol.common.OutOfPaperException
import sk.aldatra.kit.provider.nativeprotocol.common.calculateLRC
import sk.aldatra.kit.provider.nativeprotocol.common.decodeToByteArray
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.nativeProtocolSuccessResponseCodes

internal object NativeProtocolClientUtils {

    val timeout = 10.seconds

    /**
     * Holds a single command, matched against currentCommand case-sensitively.
     */
    private val digitalPaymentCommands = setOf(
        NativeProtocolCommand.FPay.DigitalPaymentType.command,
    )

    internal val logger = LogEventHandler("NativeProtocolClientUtils")

    fun handleCommandResponse(
        rawResponse: String,
        commands: Array<out String>,
        currentCommand: String,
    ): String? {
        val isCommandDigitalPayment = digitalPaymentCommands.any { command ->
            currentCommand.equals(command, false)
        }

        // Strings that from rejects become null, so an unrecognized code never counts as a failure
        // in the branches below.
        val responseCode = try {
            NativeProtocolResponseCode.from(rawResponse)
        } catch (e: IllegalArgumentException) {
            null
        }

        return when {
            // Every failed digital payment is settled in this branch, so the next branch sees only
            // non-digital commands or digital ones without a recognized failure.
            isCommandDigitalPayment && responseCode != null && responseCode !in nativeProtocolSuccessResponseCodes -> {
                // Example: with commands [A, B, C] and B a failing digital payment, B gives null
                // and a warning; the same failure on C, or on a lone command, returns the raw
                // response.
                if (commands.size != 1 && currentCommand != commands.last()) {
                    logger.log {
                        LogEvent.ThrowableEvent.WarningThrowableEvent(
                            "Send command $currentCommand failed with $responseCode. Command is optional, continuing with remaining commands in sequence.",
                            null
                        )
                    }
                    null
                } else {
                    rawResponse
                }
            }

            // A lone command, any recognized non-success code or the last command returns the
            // response; an earlier command with a success or unrecognized code gives null.
            // commands must not be empty, because last() would throw.
            commands.size == 1 || (responseCode != null && responseCode !in nativeProtocolSuccessResponseCodes) || currentCommand == commands.last() -> {
                // Only here can a mapped error code leave as an exception instead of a returned
                // string.
                if (currentCommand.startsWith(NativeProtocolCommand.FtOpen.command)) {
                    rawResponse.throwOnErrorCode(true)
                }
                rawResponse
            }

            else -> null
        }
    }

    /**
     * Success codes return normally, mapped error codes throw their own exceptions and other
     * recognized codes throw NativeProtocolException. The paper and FM exceptions get the negation
     * of withRestart. The catch covers only IllegalArgumentException.
     */
    fun String.throwOnErrorCode(withRestart: Boolean) {
        try {
            when (val code = NativeProtocolResponseCode.from(this)) {
                // SUCCESS
                NativeProtocolResponseCode.SUCCESS_OK,
                NativeProtocolResponseCode.SUCCESS_CARD_OPERATION_ACCEPTED,
                    -> null

                // ERRORS
                NativeProtocolResponseCode.ERROR_PAPER_OUT, NativeProtocolResponseCode.ERROR_PAPER_ERROR ->
                    throw OutOfPaperException(!withRestart)

                NativeProtocolResponseCode.ERROR_FM ->
                    throw CannotBePerformedException(!withRestart)

                NativeProtocolResponseCode.ERROR_REQUIRED_Z_REPORT ->
                    throw NorroRelRequiredException

                NativeProtocolResponseCode.ERROR_COMMAND_NOT_PERMITTED ->
                    throw CommandNotPermittedException

                NativeProtocolResponseCode.ERROR_E_KASA_BLOCKED_BY_INCORRECT_DOCUMENT ->
                    throw BlockingSituationException

                NativeProtocolResponseCode.ERROR_LICENSE_ISSUE ->
                    throw LicenseIssueException

                NativeProtocolResponseCode.ERROR_CARD_OPERATION_DENIED ->
                    throw CardPaymentDeniedException

                NativeProtocolResponseCode.ERROR_CARD_OPERATION_IN_PROGRESS ->
                    throw CardPaymentInProgressException

                else -> throw NativeProtocolException("Response error code $code not mapped yet.")
            }
        } catch (e: IllegalArgumentException) {
            // Unrecognized response codes are not treated as errors.
        }
    }

    /**
     * Two 0x01 bytes precede the length, and the LRC covers the data bytes only. Example: 300 data
     * bytes give length bytes 1 and 44. Above 65535 the high byte keeps only its low eight bits.
     */
    fun String.encodeFrame(): ByteArray {
        // Frame layout:
        //  BYTE 2: DATA SIZE / 256
        //  BYTE 3: DATA SIZE % 256
        //  BYTES n: DATA
        //  BYTE n+1: LRC CHECK
        val bytes = decodeToByteArray()
        var frame = byteArrayOf(
            0x01,
            0x01,
            (bytes.size / 256).toByte(),
            (bytes.size.rem(256)).toByte(),
        )
        frame += bytes
        return frame + bytes.calculateLRC()
    }

}
