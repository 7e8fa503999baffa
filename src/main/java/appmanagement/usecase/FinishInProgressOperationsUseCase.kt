/*
 * Settles bill items still marked IN_PROGRESS by comparing them with the device's installed
 * packages. It waits for the first successful load of the bills flow, works out SUCCESS or FAILED
 * for each in-progress item from whether a package with the same name and version code is
 * installed, writes that status back through updateBillItem, and returns how many items ended as
 * SUCCESS.
 */
package appmanagement.usecase

import app.bills.data.BillsDataSource
import app.download.model.Operation
import app.operation2.AppOperationType
import app.status.LoadState
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import logging.LogEvent.MessageEvent.WarningMessageEvent
import logging.LogEventHandler
import platform.information.PlatformInformationRepository

class FinishInProgressOperationsUseCase(
    private val installedAppsSource: PlatformInformationRepository,
    private val operationRepository: BillsDataSource
) {
    private val lazyLogger by lazy {
        LogEventHandler("FinishInProgressAppOperationIfDoneUseCase")
    }

    /**
     * Installed packages are read once, before the flow is collected, so every operation is judged
     * against the same snapshot.
     */
    suspend fun run(): Int {
        val installedApps = installedAppsSource.getInstalledPackages(addIcon = false)
        // First successfully loaded list of runtime operations, if any
        val runtimeOperations = operationRepository.observeBills()
            .mapNotNull { if (it is LoadState.Success) it.data else null }
            .firstOrNull()
        // Null means the flow completed without ever emitting a Success state; nothing is updated
        // and the count is 0.
        if (runtimeOperations == null) {
            lazyLogger {
                WarningMessageEvent("No runtime operations in progress available.")
            }
            return 0
        }
        val inProgressOperations = runtimeOperations
            .filter { it.status == Operation.AppOperationStatus.IN_PROGRESS }
        var successOperationCounter = 0
        inProgressOperations.forEach {
            // Both packageName and versionCode must match, so the same package at another version
            // counts as absent; e.g. an operation at versionCode 5 with version 4 installed gives
            // INSTALL FAILED but UNINSTALL SUCCESS.
            val packageInstalledOrRemoved =
                installedApps.any { packageInfo ->
                    packageInfo.packageName == it.packageName &&
                            packageInfo.versionCode == it.versionCode
                }
            // The when is used as an expression, so it must cover every AppOperationType; a new
            // type needs its own branch here.
            val status = when (it.type) {
                AppOperationType.INSTALL, AppOperationType.UPDATE -> if (packageInstalledOrRemoved) {
                    Operation.AppOperationStatus.SUCCESS
                } else Operation.AppOperationStatus.FAILED
                AppOperationType.UNINSTALL -> if (!packageInstalledOrRemoved) {
                    Operation.AppOperationStatus.SUCCESS
                } else Operation.AppOperationStatus.FAILED
            }
            lazyLogger {
                WarningMessageEvent("Updating operation: ${it.operationId} with status: $status.")
            }
            // Only FAILED carries a reason string; SUCCESS writes a null reason.
            val reason = if (status == Operation.AppOperationStatus.FAILED) {
                "Operation was not finished."
            } else null
            // Updates run one after another, so an exception here stops the remaining operations
            // from being updated.
            operationRepository.updateBillItem(it.operationId, status, reason)
            if (status == Operation.AppOperationStatus.SUCCESS)
                successOperationCounter++
        }
        return successOperationCounter
    }
}
