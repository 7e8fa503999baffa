/*
 * Join screen states: loading, one kind of failure, or the other open bills to choose from.
 */
package app.velritra.ui

import app.billing.aggregate.OpenTabUiState

sealed interface JoinUiState {
    data object Loading : JoinUiState
    data class Failure(val failureType: FailureType) : JoinUiState
    data class Data(val otherOpenTabsUiStates: List<OpenTabUiState> = listOf()) : JoinUiState
}
