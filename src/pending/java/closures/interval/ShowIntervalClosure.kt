package closures.interval

import app.closure.printing.ClosureSectionsTextCommandsBuilder
import app.flow.fromMillis
import ui.error.ErrorMessage
import ui.resources.StringResource

class ShowIntervalClosure(
    private val viewModel: IntervalClosureScreenViewModel,
    private val startMillis: Long,
    private val endMillis: Long,
) {
    suspend operator fun invoke() {
        viewModel.isLoading.value = true

        val startDate = startMillis.fromMillis()
        val endDate = endMillis.fromMillis()

        val closures = viewModel.closureRepository.getClosure(
            startDate = startDate,
            endDate = endDate
        )

        // A null result gets an error message and no dialog.
        if (closures != null) {
            val textCommands = ClosureSectionsTextCommandsBuilder(
                data = closures,
                dataMapper = viewModel.closureDataMapper,
            )

            // On success the built text commands open as a dialog; loading is still cleared below.
            viewModel.activeDialogType.value = textCommands.asOtherDialog()
        } else {
            viewModel.isLoading.value = false
            // 2131755883 is a string resource id
            viewModel.selectedSinceDate.value = ErrorMessage(StringResource(resId = 2131755883))
        }

        viewModel.isLoading.value = false
    }
}
