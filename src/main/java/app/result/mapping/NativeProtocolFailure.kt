package app.result.mapping

import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError

/**
 * The failure of a native-protocol call that ended with an exception no listed error stands for:
 * the cause is kept whole.
 */
fun toNativeProtocolFailure(cause: Throwable): LoadState.Failure<PaymentBlockingError> =
    LoadState.Failure(PaymentBlockingError.GeneralBlockingFailure(cause))
