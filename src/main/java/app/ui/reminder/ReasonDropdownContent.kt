/*
 * Composable content for the reason dropdown, drawn inside a Column scope. It shows one menu item
 * per available reason, in the extended body3 text style.
 */
package app.ui.reminder

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.dimens.LocalExtendedTypography

class ReasonDropdownContent(
    private val state: BillCancellationDataScreenUiState,
    private val onAction: (BillCancellationDataScreenAction) -> Unit,
    private val dialogVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // An empty reasons list shows no items. A click first sends SelectReason with that item,
        // then closes the menu by setting dialogVisible to false.
        state.reasons.forEach { reason ->
            DropdownMenuItem(
                onClick = {
                    onAction(BillCancellationDataScreenAction.SelectReason((reason)))
                    dialogVisible.value = false
                },
            ) {
                Text(
                    text = reason.text,
                    style = LocalExtendedTypography.current.body3,
                )
            }
        }
    }
}
