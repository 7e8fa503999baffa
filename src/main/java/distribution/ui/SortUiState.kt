/*
 * Describes sorting: whether the sorting dialog is shown, which criterion is selected and which
 * criteria are offered, defaulting to Date with all four criteria listed.
 */
package distribution.ui

import androidx.annotation.StringRes

data class SortUiState(
    val sortingDialogDisplayed: Boolean = false,
    val selectedInputType: InputType = InputType.Date,
    val inputTypes: List<InputType> = listOf(
        InputType.Date,
        InputType.Number,
        InputType.Price,
        InputType.Type,
    ),
) {

    /**
     * Each criterion carries the string resource id of its label, and the sealed class limits
     * criteria to these four objects.
     */
    sealed class InputType(@StringRes val stringResId: Int) {

        data object Date : InputType(R.string.inputTypeDate)

        data object Number : InputType(R.string.inputTypeNumber)

        data object Price : InputType(R.string.inputTypePrice)

        data object Type : InputType(R.string.inputTypeType)
    }
}
