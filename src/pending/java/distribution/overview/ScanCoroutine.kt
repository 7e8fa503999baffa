package distribution.overview

private suspend fun DistributionScreenViewModel.scanCoroutine() {
    // Manual entry is allowed and a hardware trigger confirms automatically; each result goes to
    // ScanResultCollector.
    timeProvider
        .scan(
            allowManualInput = true,
            autoConfirmOnHardwareTrigger = true
        )
        .collect(ScanResultCollector(this))
}
