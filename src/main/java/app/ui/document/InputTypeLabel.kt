/*
 * Composable label lookup that turns each sort input type into text by resolving its stringResId
 * in the current composition.
 */
package app.ui.document

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import distribution.ui.SortUiState

val InputTypeLabel: @Composable (SortUiState.InputType) -> String = { inputType ->
    stringResource(inputType.stringResId)
}
