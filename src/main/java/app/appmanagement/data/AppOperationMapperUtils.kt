package app.appmanagement.data

import app.operation2.AppOperationPriority
import app.operation2.AppOperationType
import app.operation2.FileRemoteSource
import app.operation2.RuntimeAppOperation
import appmanagement2.OperationPriority
import appmanagement2.OperationType
import appmanagement2.ResourceDto
import appmanagement2.UpdateConfigDto
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import logging.LogEvent
import logging.LogEventHandler

/**
 * Created on first use. Callers hand it a lambda that builds the LogEvent, not a finished event.
 */
internal val lazyLogger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("AppOperationMappers") }

/**
 * The full URL is the base url and the file name joined by exactly one slash, so "base" and
 * "base/" both give "base/a.apk" for file "a.apk".
 */
internal fun ResourceDto.toDownloadFile(): FileRemoteSource {
    val fullUrl =
        buildString {
            // An empty url makes last() throw NoSuchElementException.
            append(url.let { if (it.last() != '/') "$it/" else it })
            append(fileName)
        }
    return FileRemoteSource(fileName, fullUrl, null)
}

/**
 * Splits on the pipe and trims each piece. Empty pieces are kept, so "a | b|" gives ["a", "b", ""]
 * and "" gives [""].
 */
internal fun String.parseSeparatedList(): List<String> = split("|").map { it.trim() }

internal fun OperationType.toDomainType(): AppOperationType? =
    when (this) {
        OperationType.INSTALL -> AppOperationType.INSTALL
        OperationType.BLOCK -> null
        OperationType.UPDATE -> AppOperationType.UPDATE
        OperationType.UNINSTALL -> AppOperationType.UNINSTALL
    }

private fun OperationPriority.toDomainPriority(): AppOperationPriority =
    when (this) {
        OperationPriority.LOW -> AppOperationPriority.LOW
        OperationPriority.NORMAL -> AppOperationPriority.NORMAL
        OperationPriority.HIGH -> AppOperationPriority.HIGH
        OperationPriority.FORCE -> AppOperationPriority.FORCE
    }

/**
 * A null runtimeList yields an empty list. A validFrom that Instant.parse cannot read throws and
 * aborts the whole mapping, not just that entry.
 */
internal fun UpdateConfigDto.toDomainOperations(): List<RuntimeAppOperation> =
    updates
        .runtimeList
        .orEmpty()
        .mapNotNull { currentOperation ->
            val files = currentOperation.resources.map { it.toDownloadFile() }
            // Entries without resources are dropped silently. Otherwise only the first resource
            // becomes the operation's file.
            val firstFile = files.firstOrNull() ?: return@mapNotNull null

            // Operations that are not valid yet are skipped
            if (Instant.parse(currentOperation.validFrom) > Clock.System.now()) return@mapNotNull null

            val type = currentOperation.operation.toDomainType()
            if (type == null) {
                lazyLogger {
                    LogEvent.ThrowableEvent.ErrorThrowableEvent(
                        throwable = null,
                        message = "Unsupported operation type: ${currentOperation.operation} for package: ${currentOperation.packageName}, version: ${currentOperation.versionName}",
                    )
                }
                return@mapNotNull null
            }

            // Only the first file is stored, while the priority is converted by the private mapper
            // above.
            RuntimeAppOperation(
                productName = currentOperation.productName,
                packageName = currentOperation.packageName,
                versionName = currentOperation.versionName,
                versionCode = currentOperation.versionCode,
                operationType = type,
                fileRemoteSource = firstFile,
                priority = currentOperation.priority.toDomainPriority(),
                taskId = currentOperation.taskId,
                versionId = currentOperation.versionId,
            )
        }
