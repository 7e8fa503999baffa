package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

/**
 * Sends CancelResolution; ResultActions wires this to the cancel button.
 */
internal class RetryAction(@field:JvmField val `$state`: ActionHandlerReference) : Function0<Unit?> {
    override fun invoke(): Unit {
        `$state`(DistributionAction.ResolutionChoice.Cancel)
    }
}
