/*
 * Helpers for flows of LoadState. They wait for the first settled Success or Failure, turn
 * upstream exceptions into failures, extract success data and route results through
 * ResultCollector, plus a nullable list search and decimal rounding.
 */
package app.flow

import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlin.math.pow
import kotlin.math.round

/**
 * Returns null rather than -1 when no element matches.
 */
fun <T> List<T>.indexOfFirst(predicate: (T) -> Boolean): Int? {
    forEachIndexed { index, element -> if (predicate(element)) return index }
    return null
}

suspend fun <T> Flow<LoadState<T, PaymentError>>.onResult(
    onSuccess: suspend (T) -> Unit,
    onError: (PaymentError?) -> Unit
) {
    // Upstream exceptions become a GeneralError Failure and Loading values are skipped, so the
    // first settled state decides which callback runs.
    val result = this
        .catch { emit(LoadState.Failure(PaymentError.GeneralError(it))) }
        .firstOrNull { it is LoadState.Success || it is LoadState.Failure }

    when (result) {
        is LoadState.Success -> onSuccess(result.data)
        is LoadState.Failure -> onError(result.type)
        // The flow ended without any Success or Failure, for example when it was empty or emitted
        // only Loading.
        null -> onError(null)
        else -> Unit // Loading states are filtered out by `firstOrNull`
    }
}

/**
 * Example: places 2 and value 3.14159 give factor 100, round(314.159) = 314, result 3.14; exact
 * ties round to the even integer.
 */
fun roundTo(places: Int, value: Double): Double {
    val factor = 10.0.pow(places)
    return round(value * factor) / factor
}

fun <T, F : PaymentError> LoadState<T, F>?.getOrNull(): T? = when (this) {
    is LoadState.Success -> data
    is LoadState.Failure, is LoadState.Loading, null -> null
}

/**
 * Failures are skipped rather than returned, so only a Success stops collection.
 */
suspend fun <T, F : PaymentError> Flow<LoadState<T, F>>.successOrNull(): T? {
    return firstOrNull { it is LoadState.Success }?.getOrNull()
}

suspend fun <T, F : PaymentError> Flow<LoadState<T, F>>.successResultOrNull(
    onError: (PaymentError?) -> Unit
): T? {
    var result: T? = null
    onResult(
        onSuccess = { result = it },
        onError = onError
    )
    return result
}

suspend fun <T, F : PaymentError, R> Flow<LoadState<R, F>>.collectSuccess(
    downstream: FlowCollector<LoadState<T, F>>,
    action: suspend (R) -> Unit
) {
    collect(ResultCollector(downstream, action))
}

fun Byte.isNonZero(): Boolean = this != 0.toByte()
