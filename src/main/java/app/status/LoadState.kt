/*
 * Three-state load result: loading, success with data, or failure with a PaymentError subtype;
 * Nothing lets Loading fit any type.
 */
package app.status

sealed interface LoadState<out T, out F : PaymentError> {
    data object Loading : LoadState<Nothing, Nothing>
    data class Success<T>(val data: T) : LoadState<T, Nothing>
    data class Failure<F : PaymentError>(val type: F) : LoadState<Nothing, F>
}
