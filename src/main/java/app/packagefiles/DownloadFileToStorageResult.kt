package app.packagefiles

import app.status.LoadState
import app.status.PaymentError
import app.storage.usecase.DownloadFileToStorageUseCase.DownloadState

/**
 * What a package download emits: Loading, the download's progress and end, or its failure.
 */
typealias DownloadFileToStorageResult = LoadState<DownloadState, PaymentError>
