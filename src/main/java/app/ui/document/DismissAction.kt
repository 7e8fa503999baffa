package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

/**
 * Sends MergeResolution; ResultActions wires this to the retry button.
 */
internal class DismissAction(@field:JvmField val `$state`: ActionHandlerReference) : Function0<Unit?> {
    override fun invoke(): Unit {
        `$state`(DistributionAction.ResolutionChoice.Merge)
    }
}
