/*
 * Reacts to each scan result. A success puts the scanned result into the search query and gives
 * the designation a new UUID, while a failure sets the snackbar to the confirm button style.
 */
package distribution.overview

import app.styles.ActionButtonStyles
import kotlinx.coroutines.flow.FlowCollector
import scan.OneTimeSettings

@Suppress("UNCHECKED_CAST")
internal class ScanResultCollector<T> (
    val viewModel: DistributionScreenViewModel
) : FlowCollector<T> {
    override suspend fun emit(scanResult: T) {
        // Any value that is not a OneTimeSettings makes this cast throw ClassCastException.
        when (val scanResult = scanResult as OneTimeSettings) {
            is OneTimeSettings.Success -> with(viewModel) {
                searchQuery.value = scanResult.result
                designation.value = uuidProvider.provideUuid()
            }
            is OneTimeSettings.Failure -> {
                viewModel.snackbar.value = ActionButtonStyles.confirmStyle
            }
            // Intermediate scan states need no reaction
            OneTimeSettings.Pending -> {
            }
            OneTimeSettings.Scanning -> {
            }
        }
    }
}
