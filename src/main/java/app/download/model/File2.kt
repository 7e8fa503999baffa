/*
 * Models a file by id, version and remote source, with a download state from five values ranging
 * from NOT_DOWNLOADED to DELETED.
 */
package app.download.model

import app.operation2.FileRemoteSource

data class File(
    val id: Id,
    val versionId: VersionId,
    val remoteSource: FileRemoteSource,
    val status: DomainDownloadState
) {
    @JvmInline
    value class Id(val value: Long)

    enum class DomainDownloadState {
        NOT_DOWNLOADED,
        DOWNLOADING,
        DOWNLOADED,
        DOWNLOAD_FAILED,
        DELETED
    }
}
