/*
 * Holds the collaborators and logger that the download routine and its collector read. It also
 * defines the states a download reports: Downloading with an integer percentage, then Downloaded.
 */
package app.storage.usecase

import logging.LogEventHandler
import app.server.files.GetRemoteFileSizeUseCase

public class DownloadFileToStorageUseCase(
    public val fileRecords: FileStorage,
    public val downloadClient: DownloadFileWithProgressRemoteDataSource,
    public val doesLocalFileExistUseCase: DoesLocalFileExistUseCase,
    public val contentLengthFetcher: GetRemoteFileSizeUseCase,
) {

    public val logger: LogEventHandler by lazy { LogEventHandler("DownloadFileToStorageUseCase") }

    public sealed interface DownloadState {
        public data object Downloaded : DownloadState
        public data class Downloading(val progress: Int) : DownloadState
    }
}
