/*
 * Suspend wrapper that calls removeBillAndExecute with null and returns its result.
 */
package sale.overview

internal class RemoveBillAndExecuteContinuation(
    private val viewModel: OverviewScreenViewModel,
) {
    suspend operator fun invoke(): Unit? {
        return viewModel.removeBillAndExecute(null)
    }
}
