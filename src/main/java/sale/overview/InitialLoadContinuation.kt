package sale.overview

/**
 * Sets the access token from the current bill before any remote call is made.
 */
internal suspend fun OverviewScreenViewModel.loadInitialData() {
    val billId = this.billId.value?.value
    if (billId != null) billManager.setAccessToken(billId)
    val billIdFromRoute = route.billId
    // Opened from home with no bill selected, an unfinished bill raises the prompt to resume or delete it.
    if (route.launchedFromHomeScreen && billId == null && getLastUnfinishedBillIdUseCase.getLastUnfinishedBillId(isReturnMode) != null) RemoveBillCoroutine(this)()
    // Creates a bill only for a new route without an id.
    if (billIdFromRoute != null || !route.isNew) userSessionGuard.execute(billManager, isReturnMode)
    else {
        val newBillId = createAndAddNewBill(isReturnMode)
        if (newBillId != null) loadCompleted.value = true
        else userSessionGuard.execute(billManager, isReturnMode)
    }
}
