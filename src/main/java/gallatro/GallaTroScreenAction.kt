package gallatro

import ui.common.SnackbarResult

/**
 * Every user event of the coin report screen, dispatched to GallaTroActionHandler.
 */
sealed interface GallaTroScreenAction {
    data object NavigateUp: GallaTroScreenAction
    data object OpenDrawer: GallaTroScreenAction
    data object Print: GallaTroScreenAction
    data object CloseErrorDialog: GallaTroScreenAction
    data class InfoMessageResult(val result: SnackbarResult): GallaTroScreenAction
    data class KeyboardInput(val input: Int): GallaTroScreenAction

    /**
     * Items are looked up by exact Double equality on coinValue.
     */
    data class CoinValueClick(val coinValue: Double): GallaTroScreenAction
}
