/*
 * Bundles a caller-supplied coroutine dispatcher with a lazily created logger for file deletion.
 */
package app.storage.usecase

import kotlinx.coroutines.CoroutineDispatcher
import logging.LogEventHandler

public class DeleteFileDeps(public val storage: CoroutineDispatcher) {

    public val logger: LogEventHandler by lazy { LogEventHandler("DeleteFileFromStorageUseCase") }
}
