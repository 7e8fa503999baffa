/*
 * Builds a SortUiState from the two inputs: the sort field fills selectedInputType and the
 * isDescending flag fills sortingDialogDisplayed.
 */
package distribution.overview

import distribution.ui.SortUiState

internal class SortStateCombiner : suspend (
    @ParameterName(name = "sortField") SortUiState.InputType,
    @ParameterName(name = "isDescending") Boolean
) -> SortUiState {
    override suspend operator fun invoke(
        sortField: SortUiState.InputType,
        isDescending: Boolean
    ): SortUiState = SortUiState(
        sortingDialogDisplayed = isDescending,
        selectedInputType = sortField
    )
}
