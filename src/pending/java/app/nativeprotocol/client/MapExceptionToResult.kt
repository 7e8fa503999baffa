/*
 * Turns any failure of a native-protocol scan-open call into a single emitted failure state, so
 * the flow's collector sees an error value rather than an exception. The cause is logged first.
 * Ordinary coroutine cancellation is then let through unchanged. Every other throwable is mapped
 * to one payment-blocking error, which is emitted once through the receiver.
 */
package app.nativeprotocol.client

import app.fiscal.model.FtScanOpen
import app.status.LoadState
import app.status.PaymentError
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.FlowCollector
import nativeprotocol.client.NativeProtocolClientUtils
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

/**
 * Failure mapping for the native-protocol call: logs [cause] as a warning, rethrows any
 * [CancellationException] other than [TimeoutCancellationException], and otherwise translates
 * the cause into a [LoadState.Failure], emitting it.
 *
 * @receiver the [FlowCollector] that receives the emitted [LoadState] values.
 *
 * @param cause the throwable that caused the call to fail.
 */
internal suspend fun FlowCollector<LoadState<FtScanOpen>>.mapExceptionToResult(cause: Throwable) {
    // The log comes before the cancellation check, so a cancellation that is rethrown is still
    // recorded as a warning.
    NativeProtocolClientUtils.logger.post {
        WarningThrowableMessage(cause, "Error while making native protocol call.")
    }

    /*
     * Rethrow cancellation other than a timeout.
     */
    if (cause is CancellationException && cause !is TimeoutCancellationException) {
        // TimeoutCancellationException is a subclass of CancellationException, so it must be
        // excluded here. Without the exclusion, a withTimeout expiry, such as the connect timeout
        // in sendCommands, would be rethrown instead of becoming HostConnectTimeout. Any other
        // cancellation keeps propagating to the caller and is never turned into a failure state.
        throw cause
    }

    // Branches are tested from top to bottom, and the first type match wins. For example, a
    // SocketTimeoutException becomes HostResponseTimeout, and an IllegalArgumentException carries
    // its message into CommunicationError. Any type not listed falls through to toFailure().
    // Whichever branch matches, the also block emits the resulting failure exactly once.
    when (cause) {
        is TimeoutCancellationException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.HostConnectTimeout)
        is SocketTimeoutException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.HostResponseTimeout)
        is IllegalStateException,
        is IllegalArgumentException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError(cause.message))

        is OutOfPaperException -> LoadState.Failure(
            PaymentError.PaymentBlockingError.OutOfPaper(cause.printingWillContinue)
        )
        is CardPaymentDeniedException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentDenied)
        is CardPaymentNotFoundException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentNotFound)
        is CardPaymentInProgressException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentInProgress)
        is BlockingSituationException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.BlockingSituation)
        is CannotBePerformedException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.CannotBePerformed(cause.printingWillContinue))
        is NorroRelRequiredException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.NorroRelRequired)
        is CommandNotPermittedException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.CommandNotPermitted)
        is LicenseIssueException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.LicenseIssue)
        is UnsupportedEncodingCharsetException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.UnexpectedResult(cause.message))
        is SerialDeviceNotConnectedException ->
            LoadState.Failure(PaymentError.PaymentBlockingError.SerialDeviceNotConnected)

        else -> cause.toFailure()
    }.also { emit(it) }
}
