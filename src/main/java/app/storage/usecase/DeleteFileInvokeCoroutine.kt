/*
 * Deletes one file in a directory and reports the outcome to a flow collector as load states. It
 * emits Loading first, builds the path from the directory and file name, and checks that the file
 * exists. A missing file gives a FileNotFound failure. An IOException during the delete is logged
 * and emitted as a general failure. A delete that returns normally is confirmed by a second
 * existence check, so the collector sees exactly one Failure or Success after Loading.
 */
package app.storage.usecase

import logging.LogEvent.MessageEvent
import logging.LogEvent.ThrowableEvent
import app.status.PaymentError as FailureType
import app.status.FileNotFound
import app.status.LoadState
import app.status.NullableGeneralFailure
import kotlinx.coroutines.flow.FlowCollector
import okio.FileSystem
import okio.Path
import java.io.IOException

internal suspend fun FlowCollector<LoadState<Unit, FailureType>>.deleteFileInvoke(
    deps: DeleteFileDeps,
    path: String,
    fileName: String,
) {
    val logger by deps::logger

    logger { MessageEvent.WarningMessageEvent("Deleting file $fileName.") }
    emit(LoadState.Loading)

    val myFilePath: Path = arrayOf(fileName).joinToPath(path)
    val fileSystem: FileSystem = FileSystem.SYSTEM
    val toDelete = fileSystem.exists(myFilePath)

    if (toDelete) {
        val isExecutionSuccessful: Boolean =
            try {
                fileSystem.delete(myFilePath, true)
                true
            } catch (e: IOException) {
                logger { ThrowableEvent.WarningThrowableEvent("Failed to delete file $fileName.", e) }
                emit(LoadState.Failure(type = NullableGeneralFailure(e)))
                false
            }

        if (isExecutionSuccessful) {
            // A file that is still present after a normal return counts as a failure.
            if (fileSystem.exists(myFilePath)) {
                val type =
                    NullableGeneralFailure(Exception("Failed to delete file $fileName."))
                emit(LoadState.Failure(type = type))
            } else {
                logger { MessageEvent.WarningMessageEvent("File $fileName deleted.") }
                emit(LoadState.Success(Unit))
            }
        }
    } else {
        logger { MessageEvent.WarningMessageEvent("File $fileName does not exist.") }
        emit(LoadState.Failure(type = FileNotFound))
    }
}
