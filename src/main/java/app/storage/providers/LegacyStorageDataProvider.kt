/*
 * Reports storage totals and free space through StatFs on Environment paths, as a PackageStore.
 * listPackages gathers internal storage, mounted primary external storage and further volumes into
 * an ordered set. getFileSize reports free bytes of the filesystem holding a path. Failures in
 * getFileSize are logged and surface as null.
 */
package app.storage.providers

import android.content.Context
import android.os.Environment
import android.os.StatFs
import app.storage2.Storage
import app.storage3.PackageStore
import logging.LogEvent
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import logging.LogEventHandler
import kotlinx.io.files.Path
import storage.getStorageVolumes
import java.io.File

class LegacyStorageDataProvider(private val context: Context) : PackageStore {

    /**
     * Built on the first log call, tagged with the provider name.
     */
    private val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("LegacyStorageDataProviderImpl") }

    override fun listPackages(): Set<Storage> {
        return buildList {
            add(
                Storage(
                    type = Storage.StorageType.Internal,
                    totalSize = StatFs(Environment.getDataDirectory().path).run {
                        // Bytes come from block size times block count, e.g. 4096 × 1,000,000 =
                        // 4,096,000,000 bytes.
                        blockSizeLong * blockCountLong
                    },
                    freeSpace = StatFs(Environment.getDataDirectory().path).run {
                        blockSizeLong * freeBlocksLong
                    }
                )
            )
            // External sizes are read only when the medium is mounted; otherwise a null
            // placeholder is added and dropped by the filter below.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                add(
                    Storage(
                        type = Storage.StorageType.PrimaryExternal,
                        totalSize = StatFs(Environment.getExternalStorageDirectory().path).run {
                            blockSizeLong * blockCountLong
                        },
                        freeSpace = StatFs(Environment.getExternalStorageDirectory().path).run {
                            blockSizeLong * freeBlocksLong
                        }
                    )
                )
            } else {
                add(null)
            }
            // After nulls are filtered out, the LinkedHashSet keeps insertion order, internal
            // first, and drops entries equal to earlier ones.
            addAll(context.getStorageVolumes())
        }.filterNotNullTo(LinkedHashSet<Storage>())
    }

    override fun getFileSize(appInfo: Path): Long? {
        return try {
            // StatFs needs a directory, so a file path is measured through its parent
            StatFs(
                if (File(appInfo.toString()).isDirectory) {
                    appInfo.toString()
                } else {
                    appInfo.parent.toString()
                }
            ).run {
                // Free blocks, not total blocks, so the result is the space still available on
                // that filesystem.
                blockSizeLong * freeBlocksLong
            }
        } catch (exception: Exception) {
            logger { ErrorThrowableEvent(exception, "Error getting available space for path: $appInfo") }
            null
        }
    }

}
