package app.ui.content

import androidx.compose.runtime.Composable
import app.billing.ui3.showTopBar
import app.location3.ScreenAction
import app.ui.components2.iconButton

internal class ParkBillToTableContentSlot(
    private val kind: Int,
    private val handler: ParkBillToTableActionRef,
) {
    @Composable
    operator fun invoke() {
        // The handler's kind has to match: the top bar sends TableListAction (kind 0), the icon
        // button sends ScreenAction (any other kind).
        when (kind) {
            0 ->
                showTopBar(
                    uiState = true,
                    onPrimaryActionClick = OnPrimaryActionClick(handler),
                    onSecondaryActionClick = OnSecondaryActionClick(handler),
                    onTertiaryActionClick = OnTertiaryActionClick(handler),
                )
            else ->
                iconButton(
                    onClick = { handler(ScreenAction.NavigateUp) },
                    modifier = null,
                    icon = 0,
                )
        }
    }
}
