package app.device3

// Runs the fiscal provider status sync; its result is discarded.
suspend fun DeviceService.isFiscalProviderActivatedContinuation() {
    // run adds no behaviour; the sync is called directly in this scope.
    run { syncFiscalProvider() }
}
