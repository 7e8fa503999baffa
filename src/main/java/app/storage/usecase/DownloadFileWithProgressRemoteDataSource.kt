package app.storage.usecase

import app.files.download.FilesRemoteDataSourceImpl
import app.files.download.downloadFileErrorHandler
import app.files.download.downloadFileWithProgressCoroutine
import app.progress.ProgressState
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.io.files.Path
import okio.Path as OkioPath

/**
 * Downloads a file to a local path, emitting Loading, the progress and then the end of the
 * download; a failure ends the flow with a Failure.
 */
class DownloadFileWithProgressRemoteDataSource(private val client: FilesRemoteDataSourceImpl) {

    operator fun invoke(fileAbsolutePath: OkioPath, url: String): Flow<LoadState<ProgressState, PaymentError.RemoteError>> =
        flow { downloadFileWithProgressCoroutine(client, Path(fileAbsolutePath.toString()), url) }
            .catch { downloadFileErrorHandler(it, client, url) }
}
