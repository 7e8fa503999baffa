/*
 * Turns the app's external files directories into Storage entries and keeps only those on
 * removable volumes. Each kept path is read through StatFs, and a path that StatFs rejects is
 * logged and dropped.
 */
package storage

import android.content.Context
import android.os.Environment
import android.os.StatFs
import app.storage2.Storage
import logging.LogEvent
import logging.LogEventHandler

private val logger = lazy { LogEventHandler("StorageExtensions") }

// Reports total and free bytes of the removable external storage volumes
internal fun Context.getStorageVolumes(): List<Storage> {
    // Entries for volumes that are not available can be null, so they are removed first.
    return getExternalFilesDirs(null)
        .filterNotNull()
        .mapNotNull { storagePath ->
            try {
                if (Environment.isExternalStorageRemovable(storagePath)) {
                    // StatFs counts blocks, and the later map multiplies them by block size, so
                    // 4096-byte blocks × 1000 give 4096000 bytes.
                    StatFs(storagePath.path)
                } else {
                    null
                }
            } catch (e: IllegalArgumentException) {
                logger.value { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed to get StatFs for path: ${storagePath.path}") }
                null
            }
        }
        .map { stat ->
            Storage(
                Storage.StorageType.OtherExternal,
                stat.blockSizeLong * stat.blockCountLong,
                stat.blockSizeLong * stat.freeBlocksLong
            )
        }
}
