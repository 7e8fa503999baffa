/*
 * Collects the flow returned by the view model's timeProvider, called with both flags true, into a
 * ScanResultCollector.
 */
package distribution.overview

import kotlinx.coroutines.CoroutineScope

internal class ScanCoroutine(private val viewModel: DistributionScreenViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.timeProvider(true, true)
            .collect(ScanResultCollector(viewModel))
    }
}
