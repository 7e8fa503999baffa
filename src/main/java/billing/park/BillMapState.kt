package billing.park

/**
 * Load state for a map result. The Success map is untyped.
 */
sealed interface BillMapState {

    data object Loading : BillMapState

    data class Success(
         val result: Map<*, *>
    ) : BillMapState

    data object Failure : BillMapState
}
