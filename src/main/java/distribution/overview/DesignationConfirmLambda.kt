/*
 * Adapts a one-string callback, sending each confirmed designation to the handler as
 * DesignationChoice.Confirm.
 */
package distribution.overview

import kotlin.jvm.internal.Lambda

internal class TopLambda(private val handler: ActionHandlerReference) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(designation: String) {
        val action = DistributionAction.DesignationChoice.Confirm(designation)
        handler(action)
    }
}
