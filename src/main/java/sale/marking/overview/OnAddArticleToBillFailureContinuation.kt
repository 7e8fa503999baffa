/*
 * Invoking it suspends while the owner handles the invalid input's validation result as an action.
 */
package sale.marking.overview

import app.billing5.InvalidInput

internal class OnAddArticleToBillFailureContinuation(
    private val owner: MarkingOverviewVmDelegateImpl,
    private val addResult: InvalidInput,
) {
    suspend operator fun invoke() {
        owner.handleAction(addResult.validationResult)
    }
}
