package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

/**
 * Sends CancelResolution; ResultActions wires this to the cancel button.
 */
class RetryAction(@field:JvmField val `$state`: ActionHandlerReference) : () -> Unit {
    override fun invoke(): Unit {
        `$state`(DistributionAction.ResolutionChoice.Cancel)
    }
}
