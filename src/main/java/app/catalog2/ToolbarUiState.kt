package app.catalog2

/**
 * Toolbar flags where quantity and discount actions start disabled, while scan, return-mode and
 * search actions start visible and enabled.
 */
data class ToolbarUiState(
    val increaseEnabled: Boolean = false,
    val decreaseEnabled: Boolean = false,
    val setQuantityEnabled: Boolean = false,
    val discountEnabled: Boolean = false,
    val scanVisible: Boolean = true,
    val scanEnabled: Boolean = true,
    val returnModeButtonVisible: Boolean = true,
    val returnModeButtonEnabled: Boolean = true,
    val searchVisible: Boolean = true,
    val searchEnabled: Boolean = true,
)
