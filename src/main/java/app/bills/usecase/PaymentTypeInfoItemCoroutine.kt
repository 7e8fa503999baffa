/*
 * Returns true only when the load state is Success, whatever its type arguments.
 */
package app.bills.usecase

import app.status.LoadState

fun PaymentTypeInfoItemCoroutine(state: LoadState<*, *>): Boolean = state is LoadState.Success
