/*
 * Returns the view model's validated form data, or null if it provides none.
 */
package app.ui.reminder

import app.cancellation.CancellationStore

suspend fun CancellationDataValidationContinuation(
    viewModel: BillCancellationDataViewModel,
): CancellationStore.CancellationData? = viewModel.getValidFormCancellationData()
