package app.ui.content

import androidx.compose.runtime.Composable
import app.billing.ui3.BillsTopBar
import app.ui.components2.iconButton

internal class ParkBillToTableContentSlot(
    private val kind: Int,
    private val handler: ParkBillToTableActionRef,
) {
    @Composable
    operator fun invoke() {
        // The handler has to be of kind 0, the one that handles TableListAction: the top bar sends
        // it, and so does the icon button (NavigateBack, the top bar's navigate-back).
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
                    onClick = OnPrimaryActionClick(handler),
                )
        }
    }
}
