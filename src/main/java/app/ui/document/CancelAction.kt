/*
 * Adapts an ActionHandlerReference into a no-argument click callback that always sends
 * ResolutionChoice.Replace.
 */
package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

class CancelAction(@field:JvmField val `$state`: ActionHandlerReference) : () -> Unit {
    override fun invoke(): Unit {
        `$state`(DistributionAction.ResolutionChoice.Replace)
    }
}
