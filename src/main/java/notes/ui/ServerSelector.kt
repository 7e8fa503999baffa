/*
 * Shows the connection state's options as a single-choice group and turns a pick into a SetOption
 * action. render reads options and selectedOption from the state and hands them to renderOptions,
 * which labels each option and passes selections back unchanged.
 */
package notes.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import config.Setting.MobileWaiter.MobileWaiterOption
import connection.ConnectionAction
import connection.ConnectionUiState
import app.ui.components2.ChoiceGroup

@Composable
fun render(
    state: ConnectionUiState,
    onAction: (ConnectionAction) -> Unit,
    modifier: Modifier = Modifier
) {
   // Adapts the generic onAction handler to the option-typed callback the choice group expects.
   val onSelect = onAction@{option: MobileWaiterOption ->
        onAction(
            ConnectionAction.SetOption(option)
        )
    }
    renderOptions(
        options = state.options,
        selected = state.selectedOption,
        onSelect = onSelect,
        modifier = modifier
    )
}

@Composable
fun renderOptions(
    options: List<MobileWaiterOption>,
    selected: MobileWaiterOption?,
    onSelect: (MobileWaiterOption) -> Unit,
    modifier: Modifier
){
    ChoiceGroup(
        items = options,
        selected = selected,
        getItemLabel = { option ->
            // String resource ids of the option labels
            val labelRes = when (option) {
                // LOCAL_SERVER and REMOTE_SERVER get their own labels; any other option shares the
                // fallback label.
                MobileWaiterOption.LOCAL_SERVER -> 2131756049
                MobileWaiterOption.REMOTE_SERVER -> 2131756050
                else -> 2131756048
            }
            stringResource(labelRes)
        },
        onSelect = onSelect,
        modifier = modifier
    )
}
