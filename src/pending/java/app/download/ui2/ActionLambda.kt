/*
 * Dispatches on kind. Kind 0 sends OrderSaleAction.Initialize to a handler payload and returns
 * Unit. Any other kind loads the payload's session, then builds a result from its state and
 * options.
 */
package app.download.ui2

import app.client.ClientContext
import app.result.ResultBuilder

class ActionLambda(
    val kind:Int,
    val payload:Any
) : () -> Any? {
    /**
     * The payload must match kind, or the cast throws ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val controller = payload as OrderSaleActionHandler
            controller(OrderSaleAction.Initialize)
            Unit
        }
        else -> {
            val context = payload as ClientContext
            val session = context.session
            session.ensureLoaded()
            ResultBuilder.build( session.state.value, context.options)
        }

    }
}
