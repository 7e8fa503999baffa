package app.operation

import app.download.JobStatus

/**
 * Creates a [DownloadableFileResourceView] from the columns of a query row.
 */
object FileOperationFactory : (Long, String, String, Long, JobStatus) -> DownloadableFileResourceView {
    /**
     * fileUrl and fileName are both Strings, so swapping them in a call still compiles.
     */
    override fun invoke(
        id: Long,
        fileUrl: String,
        fileName: String,
        operationId: Long,
        operationStatus: JobStatus,
    ): DownloadableFileResourceView = DownloadableFileResourceView(id, fileUrl, fileName, operationId, operationStatus)
}
