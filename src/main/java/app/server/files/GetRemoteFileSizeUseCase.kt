package app.server.files

import app.files.download.FilesRemoteDataSourceImpl
import app.files.download.fileSizeErrorHandler
import app.files.download.getBytesFileSizeCoroutine
import app.flow.successOrNull
import app.status.LoadState
import app.status.NullableGeneralFailure
import app.status.PaymentError
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GetRemoteFileSizeUseCase(
    private val client: FilesRemoteDataSourceImpl
) {

    suspend fun fetchFileSize(url: String): LoadState<Long, PaymentError> {
        // Only spaces are escaped, so "a b" becomes "a%20b" and other characters pass through
        // unchanged.
        val cDownloadUrl = url.replace(" ", "%20")

        // The catch hands the error over and emits its Failure, which successOrNull skips like
        // Loading, so a failed request gives null.
        val fileSize = flow { getBytesFileSizeCoroutine(client, cDownloadUrl) }
            .catch { fileSizeErrorHandler(it, client, cDownloadUrl) }
            .flowOn(client.dispatcher)
            .successOrNull()

        // A missing size becomes a generic failure. Error details reach only fileSizeErrorHandler.
        return fileSize?.let { LoadState.Success(it) } ?: LoadState.Failure(NullableGeneralFailure(Exception("Failed to get file size.")))
    }

}
