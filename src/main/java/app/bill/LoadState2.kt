/*
 * Models a load that is in progress, succeeded with a count, or failed.
 */
package app.bill

sealed interface LoadState2 {

    data object Loading : LoadState2

    data class Success(val count: Int) : LoadState2

    data object Failure : LoadState2
}
