package overview2

import menu.MenuItemUiState
import payment2.PaymentType
import ui.infomessage.InfoMessageUiState

/** The financial operations menu: its items, the message shown over it, and whether it loads. */
data class OverviewScreenUiState(
    val menuItems: List<MenuItemUiState> = emptyList(),
    val infoMessageUiState: InfoMessageUiState? = null,
    val isLoading: Boolean = false,
)

/** The state of the payment types that the menu's checks read: loading, its failure, or the allowed methods. */
data class OverviewScreenSyncState(
    val isLoading: Boolean = false,
    val infoMessageUiState: InfoMessageUiState? = null,
    val allowedTypes: List<PaymentType.PaymentMethod> = emptyList(),
)
