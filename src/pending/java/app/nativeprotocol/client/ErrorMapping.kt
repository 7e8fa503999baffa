/*
 * Turns a failure from a native protocol call into a payment error emitted on the flow. Every
 * error is logged first. A when expression then picks a known error type, and the shared also
 * block wraps that type in Failure and emits it. Errors with no match go to PaymentErrorMapper,
 * whose result is emitted as is, without the Failure wrap. Cancellations other than timeouts are
 * rethrown, so they end the flow without emitting anything.
 */
package app.nativeprotocol.client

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
import app.status.LoadState
import app.status.LoadState.Failure
import app.status.PaymentError.NativeProtocolError.BlockingSituation
import app.status.PaymentError.NativeProtocolError.CannotBePerformed
import app.status.PaymentError.NativeProtocolError.CardPaymentDenied
import app.status.PaymentError.NativeProtocolError.CardPaymentInProgress
import app.status.PaymentError.NativeProtocolError.CardPaymentNotFound
import app.status.PaymentError.NativeProtocolError.CommandNotPermitted
import app.status.PaymentError.NativeProtocolError.CommunicationError
import app.status.PaymentError.NativeProtocolError.NorroRelRequired
import app.status.PaymentError.NativeProtocolError.HostConnectTimeout
import app.status.PaymentError.NativeProtocolError.HostResponseTimeout
import app.status.PaymentError.NativeProtocolError.LicenseIssue
import app.status.PaymentError.NativeProtocolError.OutOfPaper
import app.status.PaymentError.NativeProtocolError.SerialDeviceNotConnected
import app.status.PaymentError.NativeProtocolError.UnexpectedResult
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.FlowCollector
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import nativeprotocol.client.NativeProtocolClientUtils
import errormapping.PaymentErrorMapper

private suspend inline fun FlowCollector<LoadState<*>>.ErrorMapping(r: Throwable) {
  // Logging comes before the match, so even cancellations that are rethrown below leave a log
  // entry.
  NativeProtocolClientUtils.logger.log(ErrorLog(r))
  // Branch order matters: java.util.concurrent.CancellationException extends
  // IllegalStateException, so the cancellation branch must stay above the IllegalStateException
  // one, or a timeout would be reported as a CommunicationError.
  when (r) {
    // Only timeouts are reported; any other cancellation is passed on.
    is CancellationException -> when (r) {
      is TimeoutCancellationException -> {
        // A coroutine timeout, such as one raised by the withTimeout around the device lookup in
        // SendCommandsCoroutine2, is reported as a host connect timeout.
        HostConnectTimeout
      }
      else -> {
        throw r
      }
    }
    is SocketTimeoutException -> {
      // A socket read timeout maps to a host response timeout, kept apart from the connect timeout
      // above.
      HostResponseTimeout
    }
    is IllegalStateException, is IllegalArgumentException -> {
      // The exception message, which may be null, is carried into the communication error.
      CommunicationError(r.message)
    }
    is OutOfPaperException -> {
      // The exception's printingWillContinue flag is copied into the error unchanged, as is done
      // for CannotBePerformed below.
      OutOfPaper(r.printingWillContinue)
    }
    is CardPaymentDeniedException -> {
      CardPaymentDenied
    }
    is CardPaymentNotFoundException -> {
      CardPaymentNotFound
    }
    is CardPaymentInProgressException -> {
      CardPaymentInProgress
    }
    is BlockingSituationException -> {
      BlockingSituation
    }
    is CannotBePerformedException -> {
      CannotBePerformed(r.printingWillContinue)
    }
    is NorroRelRequiredException -> {
      NorroRelRequired
    }
    is CommandNotPermittedException -> {
      CommandNotPermitted
    }
    is LicenseIssueException -> {
      LicenseIssue
    }
    is UnsupportedEncodingCharsetException -> {
      // An unsupported charset is reported as an unexpected result carrying the exception message.
      UnexpectedResult(r.message)
    }
    is SerialDeviceNotConnectedException -> {
      SerialDeviceNotConnected
    }
    else -> {
      // Unmatched errors are emitted straight from PaymentErrorMapper, and the return skips the
      // Failure wrap in the also block below.
      emit(PaymentErrorMapper.map(r))
      return
    }
  }.also { r1 ->
    emit(Failure(r1))
  }
}
