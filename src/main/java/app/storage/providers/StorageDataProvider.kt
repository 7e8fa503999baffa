/*
 * Reports storage totals and free space through StorageStatsManager, as a PackageStore.
 * Construction fails if that service is unavailable. The primary volume's UUID is resolved once
 * and reused by listPackages, which orders internal storage, the primary volume when it has a
 * UUID, then further volumes. getFileSize maps a path to its volume UUID and returns that volume's
 * free bytes, or null.
 */
package app.storage.providers

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.storage.StorageManager
import app.storage2.Storage
import app.storage3.PackageStore
import logging.LogEvent
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import logging.LogEventHandler
import kotlinx.io.files.Path
import storage.getStorageVolumes
import java.io.File
import java.io.IOException
import java.util.UUID

class StorageDataProvider(private val context: Context) : PackageStore {

    private val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("StorageDataProviderImpl") }

    /**
     * A missing service throws IllegalStateException from the constructor, so an instance exists
     * only where stats can be read.
     */
    private val storageStatsManager = context.applicationContext.getSystemService(Context.STORAGE_STATS_SERVICE) as? StorageStatsManager?
        ?: error("Access to storage is not supported.")
    /**
     * May be null; the primary UUID then stays null and getFileSize returns null.
     */
    private val storageManager = context.applicationContext.getSystemService(Context.STORAGE_SERVICE) as? StorageManager?

    private val primaryVolumeUuid: UUID? = storageManager?.storageVolumes?.firstOrNull { it.isPrimary }?.uuid?.let(UUID::fromString)

    @Throws(IOException::class)
    override fun listPackages(): Set<Storage> {
        return buildList {
            add(
                Storage(
                    type = Storage.StorageType.Internal,
                    totalSize = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT),
                    freeSpace = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT)
                )
            )
            // Without a parsed primary UUID, the external entry is left out rather than added as
            // null.
            primaryVolumeUuid?.let {
                add(
                    Storage(
                        type = Storage.StorageType.PrimaryExternal,
                        totalSize = storageStatsManager.getTotalBytes(it),
                        freeSpace = storageStatsManager.getFreeBytes(it)
                    )
                )
            }
            addAll(context.getStorageVolumes())
        }.filterNotNullTo(LinkedHashSet<Storage>())
    }

    override fun getFileSize(appInfo: Path): Long? {
        return try {
            storageStatsManager.run {
                // The inner return leaves getFileSize with null when storageManager is null; an
                // IOException from getUuidForPath is caught below and logged.
                getFreeBytes(storageManager?.getUuidForPath(File(appInfo.toString())) ?: return null)
            }
        } catch (exception: Exception) {
            logger { ErrorThrowableEvent(exception, "Error getting available space for path: $appInfo") }
            null
        }
    }

}
