/*
 * Accepts only finished pairing states, whether they succeeded or failed, and rejects Loading.
 */
package initialization

import app.status.LoadState

class PairResultCheck : suspend (LoadState<*, *>) -> Boolean {
    override suspend fun invoke(result: LoadState<*, *>): Boolean {
        return result is LoadState.Success || result is LoadState.Failure
    }
}
