/*
 * Bundles an upload configuration with the downloader used to fetch package files.
 */
package app.packagefiles

import app.storage.usecase.DownloadFileToStorageUseCase
import uploadrequest.UploadRequest

class DownloadAppPackageUseCase(
    val config: UploadRequest,
    val fileDownloader: DownloadFileToStorageUseCase,

    )
