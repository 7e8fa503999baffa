/*
 * Logs a failed native protocol call as a warning and emits one LoadState.Failure describing it to
 * the collector. Known exception types map to fixed PaymentBlockingError variants, and some
 * variants copy the exception's message or its printingWillContinue flag. Anything unrecognised is
 * passed to ErrorMapper.map. Cancellation is handled apart: a timeout cancellation becomes
 * HostConnectTimeout, while any other cancellation is rethrown instead of emitted.
 */
package app.nativeprotocol.client

import app.status.LoadState
import app.status.PaymentError
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent
import mapping.ErrorMapper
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
 * Extension on the collector, so the failure goes straight into the flow being built rather than
 * being returned to the caller.
 */
suspend fun FlowCollector<LoadState.Failure<PaymentError.PaymentBlockingError>>.mapCallError(
    throwable: Throwable
) {
    // The warning is written before any mapping, so every throwable is logged, including
    // cancellations that are rethrown below.
    NativeProtocolClientUtils.logger.log {
        LogEvent.ThrowableEvent.WarningThrowableEvent(
            throwable = throwable,
            message = "Error while making native protocol call.",
        )
    }
    // Kotlin's when takes the first branch whose type matches, so a throwable that fits several
    // types gets the earliest mapping.
    when (throwable) {
        is CancellationException -> {
            // The expiry of withTimeout throws TimeoutCancellationException, a
            // CancellationException subtype, so it must be told apart here. Any other cancellation
            // is rethrown so the coroutine still cancels normally; emitting a failure instead
            // would swallow it.
            when (throwable) {
                is TimeoutCancellationException -> {
                    emit(
                        LoadState.Failure(
                            data = PaymentError.PaymentBlockingError.HostConnectTimeout
                        )
                    )
                }

                else -> throw throwable
            }
        }

        is SocketTimeoutException -> {
            // A socket timeout while waiting for a reply is kept separate from the connect timeout
            // above and is reported as HostResponseTimeout.
            emit(
                value = LoadState.Failure(
                    data = PaymentError.PaymentBlockingError.HostResponseTimeout
                )
            )
        }

        is IllegalStateException,
        is IllegalArgumentException -> {
            // Covers state and argument errors raised during the exchange, including
            // NumberFormatException, a subclass of IllegalArgumentException. The message may be
            // null and is passed on unchanged.
            emit(
                value = LoadState.Failure(
                    data = PaymentError.PaymentBlockingError.CommunicationError(
                        errorDetails = throwable.message
                    )
                )
            )
        }

        is OutOfPaperException -> {
            // The exception's printingWillContinue flag is carried into the error, as it also is
            // for CannotBePerformed.
            emit(
                value = LoadState.Failure(
                    data = PaymentError.PaymentBlockingError.OutOfPaper(
                        printingWillContinue = throwable.printingWillContinue
                    )
                )
            )
        }

        is CardPaymentDeniedException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.CardPaymentDenied
            )
        )

        is CardPaymentNotFoundException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.CardPaymentNotFound
            )
        )

        is CardPaymentInProgressException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.CardPaymentInProgress
            )
        )

        is BlockingSituationException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.BlockingSituation
            )
        )

        is CannotBePerformedException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.CannotBePerformed(
                    printingWillContinue = throwable.printingWillContinue
                )
            )
        )

        is NorroRelRequiredException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.NorroRelRequired
            )
        )

        is CommandNotPermittedException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.CommandNotPermitted
            )
        )

        is LicenseIssueException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.LicenseIssue
            )
        )

        is UnsupportedEncodingCharsetException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.UnexpectedResult(
                    message = throwable.message
                )
            )
        )

        is SerialDeviceNotConnectedException -> emit(
            value = LoadState.Failure(
                data = PaymentError.PaymentBlockingError.SerialDeviceNotConnected
            )
        )

        else -> {
            // Fallback for any type not listed above; whatever ErrorMapper.map returns is emitted
            // as it is.
            emit(ErrorMapper.map(throwable))
        }
    }
}
