/*
 * Loads closure data for a date interval and turns it into text commands on the view model, or
 * sets an error message when the repository returns null; isLoading is cleared on both paths.
 */
package closures.interval

import app.closure.printing.ClosureSectionsTextCommandsBuilder
import app.closure.printing.commandsOf
import app.flow.TimeUtils
import ui.error.ErrorMessage
import ui.resources.StringResource

class ShowIntervalClosure(
    private val viewModel: IntervalClosureScreenViewModel,
    private val startMillis: Long,
    private val endMillis: Long,
) {
    suspend operator fun invoke() {
        viewModel.isLoading.value = true

        // The interval runs from the start of the first day to the end of the last one.
        val startDate = TimeUtils.fromMillis(startMillis, 0, 0)
        // Both bounds use the same fromMillis helper; only the two trailing arguments differ.
        val endDate = TimeUtils.fromMillis(endMillis, 23, 59)

        val closures = viewModel.closureRepository.fetchClosure(
            dateFrom = startDate,
            dateTo = endDate
        )

        if (closures != null) {
            // The builder combines the fetched sections with the view model's mapper to produce
            // the text commands.
            val textCommands = ClosureSectionsTextCommandsBuilder(
                closureData = closures,
                repository = viewModel.closureDataMapper,
            )

            viewModel.textCommands.value = buildList { commandsOf(textCommands) }
        } else {
            viewModel.isLoading.value = false
            // 2131755883 is a string resource id
            viewModel.errorMessage.value = ErrorMessage(StringResource(resId = 2131755883))
        }

        viewModel.isLoading.value = false
    }
}
