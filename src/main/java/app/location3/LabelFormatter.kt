/*
 * Supplies the default composable label for an input type by reading its labelResId string
 * resource.
 */
package app.location3

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import location.sender.ui.LocationSenderScreenUiState.InputType

internal object LabelFormatter {
    val Default: @Composable
    (InputType) -> String = {
        stringResource(it.labelResId)
    }
}
