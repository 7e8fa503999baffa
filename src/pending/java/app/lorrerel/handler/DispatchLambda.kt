package app.lorrerel.handler

import norrorel.NorroRelEvent

class DispatchLambda(
    private val kind: Int,
    private val target: Any,
) : () -> Any? {
    // Kind 0 reads the subscription handler's current map; any other kind notifies the callback.
    override fun invoke(): Any? {
        return when (kind) {
            // target must match kind: a LorreRelSubscriptionHandler for 0, otherwise a
            // function taking Any?.
            0 -> (target as LorreRelSubscriptionHandler).source.state().value
            else -> {
                (target as (Any?) -> Unit)(NorroRelEvent)
                Unit
            }
        }
    }
}
