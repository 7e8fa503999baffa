/*
 * Uploads each file listed by LogWriter to the server as a multipart POST tagged with the device
 * serial number, then clears the log cache. uploadLogFiles reads the serial number, lists the
 * files and builds a Flow of LoadState for each one. An empty or unreadable file gets an immediate
 * failure; otherwise the upload's exceptions and results pass through handlers that report to the
 * data source's log sink. A failing file makes the result false, and the remaining files are still
 * processed.
 */
package app.config

import app.files.download.FilesRemoteDataSourceImpl
import app.files.download.LogEmptyFileUpload
import app.files.download.LogUploadStart
import app.files.download.MultipartBodyBuilder
import app.files.download.UploadEmitter
import app.files.download.UploadErrorHandler
import app.files.download.UploadResultHandler
import app.flow.onResult
import app.flow.successResultOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import app.status.PaymentError
import app.util.ProjectConfig
import filelog.LogWriter
import logging.LogEvent
import logging.LogEventHandler
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.io.readByteArray
import kotlinx.io.buffered
import kotlinx.io.files.SystemFileSystem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.io.files.Path
import uploadfile.UploadFileData
import uploadfile.UploadFileType

class FilesRepositoryImpl(
    private val logFilesReader: SerialNumberRepositoryImpl,
    private val logFileDao: ProjectConfig,
    private val logFileStore: LogWriter,
    private val uploadApi: FilesRemoteDataSourceImpl
) {

    @Suppress("ObjectPropertyName")
    private val logger by lazy { LogEventHandler("FilesRepositoryImpl") }

    /**
     * Uploads log files to the remote server.
     *
     * This function:
     * - Retrieves the device serial number.
     * - Lists available log files.
     * - Attempts to upload each log file.
     * - Afterwards clears the log store, whatever the upload results.
     *
     * @return `true` if every upload succeeded, `false` otherwise.
     */
    suspend fun uploadLogFiles(): Boolean {
        // With no serial number the method returns early, before any upload and without clearing
        // the cache.
        val serialNumber = logFilesReader.serialNumberFlow.successResultOrNull {
            logger { LogEvent.MessageEvent.ErrorMessageEvent("Serial number not found.") }
        } ?: return false
        val logFiles = logFileStore.listLogFiles().map { Path(it.toString()) }
        // An empty list also returns false early and leaves removeCache unrun.
        if (logFiles.isEmpty()) {
            logger { LogEvent.MessageEvent.ErrorMessageEvent("Nothing to upload - no log files were found.") }
            return false
        }
        // Starts true and is only set to false by an error result, so it ends true only if every
        // file succeeded.
        var success = true
        logFiles.forEach { file ->
            val uploadData = UploadFileData(
                serialNumber = serialNumber,
                fileType = UploadFileType.POS,
            )
            uploadApi.getLogSink()(LogUploadStart(file))
            // Missing metadata counts as size 0 and sends the file down the failure branch.
            val size = SystemFileSystem.metadataOrNull(file)?.size ?: 0
            val response: Flow<LoadState<Unit, PaymentError>> = if (size <= 0) {
                uploadApi.getLogSink()(
                    LogEmptyFileUpload(file)
                )

                // Nothing is sent for an empty file; it yields a GeneralError failure without
                // detail.
                flowOf(
                    value = LoadState.Failure<PaymentError>(
                        type = PaymentError.GeneralError(null)
                    )
                )
            } else {
                // Exactly the declared size is sent: the app's own file logger may append to today's log meanwhile.
                val rawStream = io.ktor.utils.io.ByteReadChannel(SystemFileSystem.source(file).buffered().use { it.readByteArray(size.toInt()) })
                // The part name joins the package name, with dots replaced, to the file name, e.g.
                // app.log becomes com_example_cashregister_app.log.
                val upload = uploadApi.context.blindPost(
                    body = MultipartBodyBuilder(
                        uploadData,
                        size,
                        rawStream,
                        "com.example.cashregister".replace(".", "_") + "_" + file.name
                    ),
                    url = "/files/v1.0/uploadfile",
                )
                // UploadEmitter turns the upload into LoadState values. Exceptions go to
                // UploadErrorHandler and each result to UploadResultHandler, both bound to this
                // file.
                flow { upload.collect(UploadEmitter<Unit>(this)) }
                    .catch(UploadErrorHandler(uploadApi, file))
                    .onEach(UploadResultHandler(uploadApi, file))
            }
            // Only the error branch acts: any error result marks the whole run as failed.
            response.onResult(
                onSuccess = { },
                onError = {
                    success = false
                }
            )
        }

        // The cache is cleared on LogWriter's IO dispatcher once all files are processed, whatever
        // their results.
        withContext(logFileStore.ioDispatcher) {
            logFileStore.removeCache()
        }

        return success
    }
}
