/*
 * Logs a failed native protocol call and emits one Failure state describing it into the given
 * collector, so a flow can end with a state instead of an exception. Transport errors become
 * timeout or communication errors, each protocol exception becomes its matching PaymentError, and
 * any other error goes through toFailure. Cancellation that is not a timeout is rethrown, so
 * coroutine cancellation still propagates.
 */
package app.nativeprotocol.client

import app.status.LoadState
import app.status.PaymentError
import app.status.toFailure
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils.nativeProtocolLogger
import sk.aldatra.kit.provider.nativeprotocol.common.BlockingSituationException
import sk.aldatra.kit.provider.nativeprotocol.common.CannotBePerformedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentDeniedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentInProgressException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentNotFoundException
import sk.aldatra.kit.provider.nativeprotocol.common.CommandNotPermittedException
import sk.aldatra.kit.provider.nativeprotocol.common.NorroRelRequiredException
import sk.aldatra.kit.provider.nativeprotocol.common.LicenseIssueException
import sk.aldatra.kit.provider.nativeprotocol.common.OutOfPaperException
import sk.aldatra.kit.provider.nativeprotocol.common.SerialDeviceNotConnectedException
import sk.aldatra.kit.provider.nativeprotocol.common.UnsupportedEncodingCharsetException

internal class ErrorMapper {
    /**
     * Called from a catch operator, so scope is that operator's collector and the emitted state
     * follows whatever states the upstream already emitted.
     */
    suspend operator fun invoke(
        scope: FlowCollector<LoadState<PaymentError>>,
        error: Throwable
    ) {
        // Logging happens before mapping, so rethrown cancellations are logged too.
        nativeProtocolLogger.log { LogEvent.Throwable(error, "Error while making native protocol call.") }

        // The cancellation branch must stay first: java.util.concurrent.CancellationException
        // extends IllegalStateException, so moving the IllegalStateException branch above it would
        // turn every cancellation, timeouts included, into a CommunicationError. A
        // TimeoutCancellationException comes from a withTimeout block, such as the one around the
        // TCP connect, and is reported as a connect timeout.
        val mapped = when (error) {
            is CancellationException -> when (error) {
                is TimeoutCancellationException -> LoadState.Failure(PaymentError.HostConnectTimeout)
                else -> throw error
            }
            is SocketTimeoutException -> LoadState.Failure(PaymentError.HostResponseTimeout)
            is IllegalStateException, is IllegalArgumentException -> LoadState.Failure(
                PaymentError.CommunicationError(error.message)
            )

            is OutOfPaperException -> LoadState.Failure(PaymentError.OutOfPaper(error.printingWillContinue))
            is CardPaymentDeniedException -> LoadState.Failure(PaymentError.CardPaymentDenied)
            is CardPaymentNotFoundException -> LoadState.Failure(PaymentError.CardPaymentNotFound)
            is CardPaymentInProgressException -> LoadState.Failure(PaymentError.CardPaymentInProgress)
            is BlockingSituationException -> LoadState.Failure(PaymentError.BlockingSituation)
            is CannotBePerformedException -> LoadState.Failure(PaymentError.CannotBePerformed(error.printingWillContinue))
            is NorroRelRequiredException -> LoadState.Failure(PaymentError.NorroRelRequired)
            is CommandNotPermittedException -> LoadState.Failure(PaymentError.CommandNotPermitted)
            is LicenseIssueException -> LoadState.Failure(PaymentError.LicenseIssue)
            is UnsupportedEncodingCharsetException -> LoadState.Failure(PaymentError.UnexpectedResult(error.message))
            is SerialDeviceNotConnectedException -> LoadState.Failure(PaymentError.SerialDeviceNotConnected)
            else -> error.toFailure()
        }

        scope.emit(mapped)
    }

}
