package app.sale.parking

/**
 * The parking part of the sale screen: the park and open-tabs buttons of the top bar (with the
 * open tabs count) and the table the bill is parked on.
 */
data class SaleParkingUiState(
    val showOpenTabs: Boolean = false,
    val canPark: Boolean = false,
    val isTableAssigned: Boolean = false,
    val openTabsCount: Int? = null,
    val tableName: String? = null,
    /** The table's name with its room, e.g. "5 (Terrace)". */
    val tableAndRoomName: String? = null,
    val groupName: String? = null,
    /** Parking (table service) is on, so the parking buttons may show. */
    val isVisible: Boolean = false,
    val isUnparkEnabled: Boolean = false,
    val billIsNotEmpty: Boolean = false,
)
