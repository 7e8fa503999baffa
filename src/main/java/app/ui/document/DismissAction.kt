/*
 * No-argument click callback that sends ResolutionChoice.Merge to the wrapped handler every time
 * it is invoked.
 */
package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

class DismissAction(@field:JvmField val `$state`: ActionHandlerReference) : () -> Unit {
    override fun invoke(): Unit {
        `$state`(DistributionAction.ResolutionChoice.Merge)
    }
}
