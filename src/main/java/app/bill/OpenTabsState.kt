package app.bill

/** The open (parked) tabs as they load: Loading, then Success with every open tab, or Failure. */
sealed interface OpenTabsState {
    data object Loading : OpenTabsState
    data object Failure : OpenTabsState
    data class Success(val openTabs: List<OpenTab>) : OpenTabsState
}
