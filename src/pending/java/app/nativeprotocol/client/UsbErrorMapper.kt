/*
 * Converts a throwable from the USB sending flow into a LoadState.Failure carrying a
 * PaymentBlockingError, after logging it. It has the same branches in the same order as
 * ErrorMapper, but it is a separate copy, so a change to one does not reach the other. Branches
 * are tried from top to bottom, and unmatched causes go to UnknownErrors.map.
 * SendCommandsCoroutine2 calls it from the USB flow's catch once UsbRetryCheck gives up.
 */
package app.nativeprotocol.client

import app.status.LoadState
import app.status.PaymentBlockingError
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import logging.ThrowableEvent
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

class UsbErrorMapper {
    /**
     * The printingWillContinue flag of OutOfPaperException and CannotBePerformedException is
     * passed on as willContinuePrinting. A missing device, thrown by findSerialDevice, becomes
     * SerialDeviceNotConnected.
     */
    fun map(cause: Throwable): LoadState<*> {
        logger.log {
            ThrowableEvent(
                cause,
                "Error while making native protocol call."
            )
        }
        // Apart from non-timeout cancellation, every branch here returns a state.
        return when (cause) {
            is CancellationException -> {
                // The device lookup timeout in UsbSendCoroutine.findSerialDevice throws
                // TimeoutCancellationException, a subtype of CancellationException. It is caught
                // here and becomes Timeout instead of being rethrown.
                if (cause is TimeoutCancellationException) {
                    LoadState.Failure(PaymentBlockingError.Timeout)
                } else {
                    // Rethrowing keeps ordinary coroutine cancellation propagating to the
                    // collector instead of reporting it as a failure.
                    throw cause
                }
            }

            is SocketTimeoutException -> LoadState.Failure(PaymentBlockingError.HostResponseTimeout)

            is IllegalStateException, is IllegalArgumentException ->
                LoadState.Failure(
                    PaymentBlockingError.CommunicationError(
                        message = cause.message
                    )
                )

            is OutOfPaperException ->
                LoadState.Failure(
                    PaymentBlockingError.OutOfPaper(
                        willContinuePrinting = cause.printingWillContinue
                    )
                )

            is CardPaymentDeniedException -> LoadState.Failure(PaymentBlockingError.CardPaymentDenied)

            is CardPaymentNotFoundException -> LoadState.Failure(PaymentBlockingError.CardPaymentNotFound)

            is CardPaymentInProgressException -> LoadState.Failure(PaymentBlockingError.CardPaymentInProgress)

            is BlockingSituationException -> LoadState.Failure(PaymentBlockingError.BlockingSituation)

            is CannotBePerformedException ->
                LoadState.Failure(
                    PaymentBlockingError.CannotBePerformed(willContinuePrinting = cause.printingWillContinue)
                )

            is NorroRelRequiredException -> LoadState.Failure(PaymentBlockingError.NorroRelRequired)

            is CommandNotPermittedException -> LoadState.Failure(PaymentBlockingError.CommandNotPermitted)

            is LicenseIssueException -> LoadState.Failure(PaymentBlockingError.LicenseIssue)

            is UnsupportedEncodingCharsetException ->
                LoadState.Failure(
                    PaymentBlockingError.UnexpectedResult(
                        cause.message
                    )
                )

            is SerialDeviceNotConnectedException -> LoadState.Failure(PaymentBlockingError.SerialDeviceNotConnected)

            else -> UnknownErrors.map(cause)
        }
    }
}
