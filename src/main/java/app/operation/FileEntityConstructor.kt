/*
 * Builds a FileEntity from six values given in column order, passing each one through unchanged,
 * so it can serve as a row-to-object factory.
 */
package app.operation

import app.download.DownloadStatus

object FileEntityConstructor : (Long, Long, String, String, Long?, DownloadStatus) -> FileEntity {
	override operator fun invoke(
		id: Long,
		versionId: Long,
		remoteName: String,
		remoteUrl: String,
		expectedSize: Long?,
		status: DownloadStatus,
	): FileEntity = FileEntity(
		id,
		versionId,
		remoteName,
		remoteUrl,
		expectedSize,
		status,
	)
}
