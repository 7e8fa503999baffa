/*
 * Classifies a local file as Exists, SizeMismatch or DoesNotExist by comparing its size on disk
 * with an expected byte count, and logs each result. The companion keeps a shared instance and the
 * logger.
 */
package app.storage.usecase

import logging.LogEventHandler
import logging.LogEvent.MessageEvent
import okio.FileSystem
import okio.Path

public class DoesLocalFileExistUseCase {

    public interface FileState {

        public data object DoesNotExist : FileState
    }

    public fun resolveFileState(path: Path, size: Long): FileState {
        val fileSystem = FileSystem.SYSTEM
        val metadata = fileSystem.metadataOrNull(path)

        val localSize = metadata?.size
        val exists = fileSystem.exists(path)

        val fileState =
            when {
                // A file whose metadata gives no size falls to DoesNotExist even if it exists. For
                // example, with 100 expected, a local size of 100 gives Exists and 90 gives
                // SizeMismatch.
                exists && localSize != null && localSize == size -> Exists
                exists && localSize != null -> SizeMismatch
                else -> FileState.DoesNotExist
            }

        logger { MessageEvent.WarningMessageEvent("File $path exists: $fileState") }
        return fileState
    }

    public companion object {
        public val instance: DoesLocalFileExistUseCase = DoesLocalFileExistUseCase()
        private val logger: LogEventHandler by lazy { LogEventHandler("DoesLocalFileExistUseCase") }
    }
}

public data object Exists : DoesLocalFileExistUseCase.FileState

public data object SizeMismatch : DoesLocalFileExistUseCase.FileState
