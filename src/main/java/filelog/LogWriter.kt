package filelog

import android.content.Context
import format.twoDigits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import okio.Path
import okio.Path.Companion.toPath
import app.storage2.Storage.StorageType
import kotlinx.serialization.json.Json
import java.io.File

class LogWriter(
    internal val context: Context
) {

    /** Dispatcher used for IO operations. */
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /** Current storage type used for logging (internal or external). */
    var storageType: StorageType = StorageType.Internal

    /** Name of the logs directory. */
    internal val logDirName: String = "logs"

    /** Number of days to retain log files. */
    internal val retentionDays: Int = 31

    /** Maximum size for a single log file in bytes (25 MB). */
    internal val maxFileBytes: Int = 25_000_000

    /** Internal mutable state for the most recent append result. */
    internal val state: MutableStateFlow<AppendResult> =
        MutableStateFlow(AppendResult.Pending)

    /**
     * Public read-only view of [state] for observing append results.
     */
    val readableState: StateFlow<AppendResult> = state

    internal val json: Json = Json(builderAction = JsonSettings)

    /**
     * Open (or create) the `logs/` directory under app-private storage.
     *
     * @return File handle for the logs directory.
     */
    internal fun filesLogDir(): File {
        // storageType is read on every call, so switching it moves later logs to the other root;
        // files already written stay where they are.
        val root = if (storageType == StorageType.Internal) {
            context.filesDir
        } else {
            // getExternalFilesDir may return null; File with a null parent then treats logDirName
            // as a relative path.
            context.getExternalFilesDir(null)
        }
        // mkdirs runs on every call, so a deleted directory is recreated; its false result when
        // the directory already exists is ignored.
        return File(root, logDirName).apply { mkdirs() }
    }

    /**
     * Cache-backed logs directory (internal or external) for temporary logging.
     *
     * @return File handle for the cache logs directory.
     */
    internal fun cacheLogDir(): File {
        val root = if (storageType == StorageType.Internal) {
            context.cacheDir
        } else {
            context.externalCacheDir
        }
        return File(root, logDirName).apply { mkdirs() }
    }

    /**
     * Returns a [File] reference for today's log, named `yyyy-MM-dd.log`.
     *
     * Does not create the file itself — only resolves the target path.
     *
     * @return File handle for today's log file.
     */
    internal fun getTodaysLogFile(): File {
        val dir = filesLogDir()
        // Uses the device time zone, so the file name changes at local midnight rather than UTC
        // midnight.
        val date = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        return File(dir, "${date.year}-${twoDigits(date.monthNumber)}-${twoDigits(date.dayOfMonth)}.log")
    }

    /**
     * Lists all `.log` files in the logs directory on a background thread.
     *
     * @return List of file paths.
     */
    suspend fun listLogFiles(): List<Path> {
        // listFiles gives null when the directory cannot be listed, which becomes an empty list;
        // the extension match ignores case.
        val files = withContext(ioDispatcher) {
            filesLogDir()
                .listFiles { it.extension.equals("log", ignoreCase = true) }
                ?.toList()
                ?: emptyList()
        }
        return files.map { it.path.toPath() }
    }

    /** Removes the cache logs directory with its files (the upload's last step). */
    suspend fun removeCache() = removeCacheLogFiles()
}
