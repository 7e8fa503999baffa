/*
 * Treats a load state as finished: success or failure yields true, and any other state yields
 * false.
 */
package app.melnonia.check

import app.status.LoadState

class CheckInterpreterVatsResult : (LoadState<*, *>) -> Boolean {
    override fun invoke(loadState: LoadState<*, *>) = when (loadState) {
        is LoadState.Success -> true
        is LoadState.Failure -> true
        else -> false
    }
}
