/*
 * Treats a LoadState as finished when it is Success or Failure; Loading and other states give
 * false.
 */
package appmanagement.usecase

import app.status.LoadState

internal class OperationResultPredicate {
    suspend operator fun invoke(result: LoadState<*, *>): Boolean =
        result is LoadState.Success || result is LoadState.Failure
}
