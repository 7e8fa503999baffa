package app.server.files

import app.files.download.FilesRemoteDataSourceImpl
import app.status.LoadState
import app.status.NullableGeneralFailure
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GetRemoteFileSizeUseCase(
    private val client: FilesRemoteDataSourceImpl
) {

    suspend operator fun invoke(url: String): LoadState<Long> {
        // Only spaces are escaped, so "a b" becomes "a%20b" and other characters pass through
        // unchanged.
        val cDownloadUrl = url.replace(" ", "%20")

        // The catch swallows the error after handing it over, so the flow ends empty and
        // firstOrNull gives null.
        val fileSize = flow { emit(client.getBytesFileSizeCoroutine(cDownloadUrl)) }
            .catch { client.handleFileSizeError(cDownloadUrl, it) }
            .flowOn(client.dispatcher)
            .firstOrNull()

        // A missing size becomes a generic failure. Error details reach only handleFileSizeError.
        return fileSize?.let(LoadState<Long>::Success) ?: NullableGeneralFailure(Exception("Failed to get file size.")).let(LoadState<Long>::Failure)
    }

}
