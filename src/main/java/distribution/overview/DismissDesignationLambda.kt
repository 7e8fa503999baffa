/*
 * Adapts a no-argument callback, so dismissing the designation dialog sends
 * DesignationChoice.Dismiss to the handler.
 */
package distribution.overview

import kotlin.jvm.internal.Lambda

internal class BottomLambda(private val handler: ActionHandlerReference) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        handler(DistributionAction.DesignationChoice.Dismiss)
    }
}
