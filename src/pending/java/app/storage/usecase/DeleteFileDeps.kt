package app.storage.usecase

import logging.LogEventHandler

public class DeleteFileDeps(public val storage: RemoteSource) {

    /**
     * Created on first log call; the tag names the use case, not this holder.
     */
    public val logger: LogEventHandler by lazy { LogEventHandler("DeleteFileFromStorageUseCase") }
}
