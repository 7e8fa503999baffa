package app.storage.usecase

import app.storage.AvailableSpaceUseCaseLog
import logging.LogEventHandler
import okio.Path

/**
 * Tells how much space is free where a file is to be stored. storage is the logger that the
 * download reports its space checks to.
 */
class FileStorage {

    val storage: Lazy<LogEventHandler> = lazy(AvailableSpaceUseCaseLog)

    /**
     * Usable bytes on the storage that holds the path, or null when the path does not exist.
     */
    fun getAvailableSpace(path: Path): Long? = path.toFile().takeIf { it.exists() }?.usableSpace
}
