package app.ui.content

import androidx.compose.runtime.Composable
import app.billing.ui3.BillsTopBar
import app.location3.LocationSenderScreenAction
import app.ui.components2.iconButton

internal class ParkBillToTableContentSlot(
    private val kind: Int,
    private val handler: ParkBillToTableActionRef,
) {
    @Composable
    operator fun invoke() {
        // The handler's kind has to match: the top bar sends TableListAction (kind 0), the icon
        // button sends LocationSenderScreenAction (any other kind).
        when (kind) {
            0 ->
                BillsTopBar(
                    showIcon = true,
                    onNavigateBack = OnPrimaryActionClick(handler),
                    onLorreRelClick = OnSecondaryActionClick(handler),
                    onIconClick = OnTertiaryActionClick(handler),
                )
            else ->
                iconButton(
                    onClick = { handler(LocationSenderScreenAction.NavigateUp) },
                )
        }
    }
}
