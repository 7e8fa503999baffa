package errors

import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError

/**
 * The failure for an error that no native-protocol case maps: a general blocking failure that keeps
 * the cause.
 */
fun <T> failureFrom(throwable: Throwable): LoadState<T, PaymentBlockingError> =
    LoadState.Failure(PaymentBlockingError.GeneralBlockingFailure(throwable))
