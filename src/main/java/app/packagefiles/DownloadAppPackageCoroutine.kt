/*
 * Makes sure the configured folder exists, then downloads a URL into it under the target file
 * name. The results are written straight into a collector that the caller supplies. Both the
 * folder and the downloader come from the injected use case.
 */
package app.packagefiles

import app.storage.usecase.downloadFileInvoke
import download.DownloadFileRequest
import okio.FileSystem
import okio.Path.Companion.toPath
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.io.IOException

class DownloadAppPackageCoroutine(
    private val useCase: DownloadAppPackageUseCase,
    private val downloadUrl: String,
    private val targetFileName: String

) {
    /**
     * Results go to the given collector rather than to a returned flow, and no flowOn is applied
     * at this level.
     */
    suspend operator fun invoke(collector: FlowCollector<DownloadFileToStorageResult>) {
        val storageDir = useCase.config.folderPath
        val parentPath = storageDir.toPath()

        // Create the target folder unless it already exists
        if (!FileSystem.SYSTEM.exists(parentPath)) {
            parentPath.toFile().let {
                // mkdirs returns false both on failure and when nothing was created. Only a
                // regular file at that path raises IOException, which stops the call before any
                // download starts.
                if (!it.mkdirs() && it.isFile) {
                    throw IOException("Path already exists and it's a file: $parentPath")
                }
            }
        }
        // The target file name goes in as fileName, under the configured folder.
        val downloadRequest =
            DownloadFileRequest(
                url = downloadUrl,
                fileName = targetFileName,
                folderPath = storageDir
            )


        val downloadAppProcess = flow {
            downloadFileInvoke(
                file = downloadRequest,
                useCase = useCase.fileDownloader
            )
        }

        collector.emitAll(downloadAppProcess)
    }


}
