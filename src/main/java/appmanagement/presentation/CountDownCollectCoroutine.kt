/*
 * Suspends until viewModelScope is cancelled, passing every uiState value to CountDownCollector.
 */
package appmanagement.presentation

suspend fun BaseAppManagementViewModel.countDownCollect() {
    uiState.collect(CountDownCollector(this))
}
