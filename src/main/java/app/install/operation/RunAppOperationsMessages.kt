/*
 * Builds the log events for running app operations: one fixed warning for when the operations
 * can't be read, and events that print a list of operations or name a single operation by its id
 * or package name. The warnings mark a failed retrieval or a missing file, and every other event
 * is a debug event.
 */
package app.install.operation

import app.download.model.Operation.AppOperationStatus
import app.download.model.RuntimeAppOperationToBeProcessedOrRecovered as AppOperationData
import logging.LogEvent
import logging.LogEvent.MessageEvent.DebugMessageEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

/**
 * The log messages of RunAppOperationsUseCase.
 */
internal object RunAppOperationsMessages {
    /**
     * A single shared value, because it carries no data; the rest are functions because each
     * embeds the operations it reports.
     */
    val FailedRetrieveOperationsMessage: LogEvent =
        WarningMessageEvent("Failed to retrieve runtime app operations.")

    /**
     * The list is interpolated as a whole, so the text is whatever the list's toString gives for
     * its elements.
     */
    fun RunningOperationsMessage(operations: List<AppOperationData>): LogEvent =
        DebugMessageEvent("Running app operations: $operations")

    fun FilteredOperationsMessage(operations: List<AppOperationData>): LogEvent =
        DebugMessageEvent("App operations to run: $operations")

    /**
     * Both missing-file warnings name the operation by its id, while the debug events name it by
     * package name.
     */
    fun FilenameNullMessage(operation: AppOperationData): LogEvent =
        WarningMessageEvent("No file to install for operation ${operation.operationId}.")

    fun InstallingAppMessage(operation: AppOperationData, file: String): LogEvent =
        DebugMessageEvent("Installing ${operation.packageName} from $file.")

    fun FilenameNullUpdateMessage(operation: AppOperationData): LogEvent =
        WarningMessageEvent("No file to update from for operation ${operation.operationId}.")

    fun UpdatingAppMessage(operation: AppOperationData, file: String): LogEvent =
        DebugMessageEvent("Updating ${operation.packageName} from $file.")

    fun UninstallingAppMessage(operation: AppOperationData): LogEvent =
        DebugMessageEvent("Uninstalling ${operation.packageName}.")

    fun AppOperationResultMessage(operation: AppOperationData, status: AppOperationStatus): LogEvent =
        DebugMessageEvent("Operation ${operation.operationId} of ${operation.packageName}: $status")
}
