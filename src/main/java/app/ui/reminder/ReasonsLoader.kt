/*
 * Preselects the first loaded reason only while none is selected, so later emissions keep the
 * user's choice; an empty list changes nothing.
 */
package app.ui.reminder

import app.text.TextBlock

class ReasonsLoader(
    private val viewModel: BillCancellationDataViewModel,
) {
    suspend operator fun invoke(reasons: List<TextBlock.TextItem>) {
        if (viewModel.reasonState.value == null && reasons.isNotEmpty()) {
            viewModel.reasonState.value = reasons.first()
        }
    }
}
