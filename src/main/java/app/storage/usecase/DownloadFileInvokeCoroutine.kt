/*
 * Downloads a remote file into a folder and reports progress to a flow collector as load states.
 * After emitting Loading, it fetches the remote size and checks free space in the target folder.
 * It skips the transfer when a local file of exactly that size already exists. Otherwise it
 * streams the download client's progress through DownloadCollector. A failed size fetch is
 * forwarded, and unknown or too little space ends with NotDownloaded.
 */
package app.storage.usecase

import logging.LogEvent.MessageEvent
import app.status.PaymentError as FailureType
import app.status.LoadState
import app.status.NotDownloaded
import app.storage.InsufficientSpaceMessage
import app.storage.NoStorageInfoMessage
import app.storage.usecase.DownloadFileToStorageUseCase.DownloadState
import download.DownloadFileRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import okio.Path.Companion.toPath

@Suppress("LongMethod")
internal suspend fun FlowCollector<LoadState<DownloadState, FailureType>>.downloadFileInvoke(
    useCase: DownloadFileToStorageUseCase,
    file: DownloadFileRequest,
) {

    val fileRecords by useCase::fileRecords
    val logger by useCase::logger
    val contentLengthFetcher by useCase::contentLengthFetcher
    val downloadClient by useCase::downloadClient

    emit(LoadState.Loading)

    val directoryPath = file.folderPath.toPath()
    val path = arrayOf(file.fileName).joinToPath(directoryPath.toString())

    logger { MessageEvent.WarningMessageEvent("Downloading file from ${file.url} to $path.") }

    // Spaces are percent-encoded and no other characters in the URL change.
    val url = file.url.replace(" ", "%20")

    val fileSize = contentLengthFetcher.fetchFileSize(url = url)
    if (fileSize !is LoadState.Success) {
        emit(LoadState.Failure((fileSize as LoadState.Failure).type))
    } else {
        val bytes = fileSize.data
        val requiredSpace = bytes
        val availableSpace = fileRecords.getAvailableSpace(directoryPath)
        // Unknown free space is logged and treated as no space. Otherwise the check is logged with
        // its outcome; for example, 500 bytes required with 400 available gives false.
        val hasSpace =
            if (availableSpace == null) {
                fileRecords.storage.value.log(NoStorageInfoMessage(path = directoryPath))
                false
            } else {
                val hasSpace = availableSpace >= requiredSpace
                val content =
                    InsufficientSpaceMessage(
                        requiredSize = requiredSpace,
                        availableSpace = availableSpace,
                        path = directoryPath,
                        available = hasSpace,
                    )
                fileRecords.storage.value.log(content)
                hasSpace
            }
        if (hasSpace) {
            // Only an exact size match counts, so a SizeMismatch or missing file goes on to the
            // download.
            val alreadyDownloaded =
                useCase.doesLocalFileExistUseCase.resolveFileState(path, bytes) == Exists
            if (alreadyDownloaded) {
                emit(LoadState.Success(DownloadState.Downloaded))
                return
            } else {
                // A new reference is made on each call, so the first progress state is always
                // forwarded.
                val previousProgress = Ref.ObjectRef<DownloadState?>()

                downloadClient(fileAbsolutePath = path, url = url)
                    .collect(DownloadCollector(previousProgress, useCase, this))
            }
        } else {
            emit(LoadState.Failure(NotDownloaded))
        }
    }
}
