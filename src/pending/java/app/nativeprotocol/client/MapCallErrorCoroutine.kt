/*
 * Turns an exception thrown during a native protocol call into a failed load state emitted on the
 * flow, after logging it as a warning. Each known exception type maps to one blocking payment
 * error, some carrying the exception's message or its printing flag, and anything unmatched falls
 * back to the generic failure conversion.
 */
package app.nativeprotocol.client

import app.error.toFailure
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent
import nativeprotocol.client.logger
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

private suspend fun FlowCollector<LoadState<Nothing, PaymentBlockingError>>.mapCallErrorCoroutine(cause: Throwable) {
    // Logging runs before the mapping, so cancellations that are rethrown below are still
    // recorded.
    logger.log {
        LogEvent.Cause.Warning(cause, "Error while making native protocol call.")
    }

    // The first matching branch wins, so order matters: a timeout is itself a cancellation and
    // must be checked before the general cancellation branch, or it would be rethrown instead of
    // reported.
    when (cause) {
        is TimeoutCancellationException -> {
            // In sendCommandsCoroutine the timeout wraps only the opening of the socket, which is
            // why it is reported as a connect timeout.
            emit(LoadState.Failure(PaymentBlockingError.HostConnectTimeout))
        }
        // Any other cancellation is propagated
        is CancellationException -> throw cause
        is SocketTimeoutException -> {
            // A socket read that times out after connecting is reported as the host failing to
            // respond rather than failing to connect.
            emit(LoadState.Failure(PaymentBlockingError.HostResponseTimeout))
        }
        is IllegalStateException,
        is IllegalArgumentException -> emit(LoadState.Failure(PaymentBlockingError.CommunicationError(errorMessage = cause.message)))
        is OutOfPaperException -> emit(LoadState.Failure(PaymentBlockingError.OutOfPaper(cause.printingWillContinue)))
        is CardPaymentDeniedException -> emit(LoadState.Failure(PaymentBlockingError.CardPaymentDenied))
        is CardPaymentNotFoundException -> emit(LoadState.Failure(PaymentBlockingError.CardPaymentNotFound))
        is CardPaymentInProgressException -> emit(LoadState.Failure(PaymentBlockingError.CardPaymentInProgress))
        is BlockingSituationException -> emit(LoadState.Failure(PaymentBlockingError.BlockingSituation))
        is CannotBePerformedException -> emit(LoadState.Failure(PaymentBlockingError.CannotBePerformed(cause.printingWillContinue)))
        is NorroRelRequiredException -> emit(LoadState.Failure(PaymentBlockingError.NorroRelRequired))
        is CommandNotPermittedException -> emit(LoadState.Failure(PaymentBlockingError.CommandNotPermitted))
        is LicenseIssueException -> emit(LoadState.Failure(PaymentBlockingError.LicenseIssue))
        is UnsupportedEncodingCharsetException -> emit(LoadState.Failure(PaymentBlockingError.UnexpectedResult(errorMessage = cause.message)))
        is SerialDeviceNotConnectedException -> emit(LoadState.Failure(PaymentBlockingError.SerialDeviceNotConnected))
        else -> emit(cause.toFailure())
    }
}
