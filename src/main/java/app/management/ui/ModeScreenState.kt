/*
 * Screen state: loading while availability is checked, then the settled availability result.
 */
package app.management.ui

sealed interface ModeScreenState {
    data object Loading : ModeScreenState
    data class Success(
        val operationsState: ActivationAvailability
    ) : ModeScreenState
}
