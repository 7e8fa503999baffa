package sale.overview

/**
 * Sets the access token from the current bill before any remote call is made.
 */
private suspend fun OverviewScreenViewModel.loadInitialData() {
    val billId = currentBillId.value?.value
    if (billId != null) remoteDataSource.setAccessToken(billId)
    val billIdFromRoute = overviewRoute.id
    // Creates a bill only for a new route without an id.
    if (billIdFromRoute != null || !overviewRoute.isNew) loadCurrentBill(remoteDataSource, isReturnOnlyModeEnabled)
    else {
        val newBillId = createAndAddNewBill(isReturnOnlyModeEnabled)
        if (newBillId != null) loadCompleted.value = true
        else loadCurrentBill(remoteDataSource, isReturnOnlyModeEnabled)
    }
}
