/*
 * Click callback that sends SortOptions.Dismiss to the wrapped listener each time it is invoked.
 */
package app.ui.document

import distribution.overview.DistributionAction

class ClickNotifier(@field:JvmField val `$listener`: (DistributionAction) -> Unit) : () -> Unit {
    override fun invoke(): Unit {
        `$listener`(DistributionAction.SortOptions.Dismiss)
    }
}
