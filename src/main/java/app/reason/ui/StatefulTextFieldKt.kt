/*
 * Renders the reason chooser: a hint text above a selectable list of state.reasons, with
 * state.selectedReason marked. Labels come from InputTypeLabelProvider, so the custom entry shows
 * the typed text. Each pick reaches onSelect as a ReasonSelected event through
 * SelectCallbackAdapter.
 */
package app.reason.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography
import app.feedback.state.ReasonUiState
import app.ui.components2.ChoiceGroup as SelectableItemList
import reason.ui.ReasonEvent

@Composable
fun showStatefulField(
    modifier: Modifier,
    state: ReasonUiState,
    onSelect: (ReasonEvent) -> Unit,
) {
    // The column scrolls vertically, and its scroll position is remembered across recompositions.
    Column(modifier.verticalScroll(rememberScrollState())) {
        Text(
            text = stringResource(R.string.reason_hint),
            style = LocalExtendedTypography.current.body6,
        )
        SelectableItemList(
            items = state.reasons,
            selected = state.selectedReason,
            getItemLabel = InputTypeLabelProvider(state),
            onSelect = SelectCallbackAdapter(
                onSelect = onSelect,
            ),
        )
    }
}
