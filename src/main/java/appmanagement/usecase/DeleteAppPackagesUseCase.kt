package appmanagement.usecase

import app.bills.data.BillsDataSource
import app.download.model.File
import app.packagefiles.DeleteAppPackageUseCase
import app.status.LoadState
import kotlinx.coroutines.flow.first

/**
 * Deletes the downloaded package of each file and marks the file DELETED when its deletion
 * succeeds; a failed deletion leaves the file's state as it is.
 */
class DeleteAppPackagesUseCase(
    private val deleteAppPackageUseCase: DeleteAppPackageUseCase,
    private val repository: BillsDataSource,
) {

    suspend operator fun invoke(files: List<Pair<File.Id, String>>) {
        files.forEach { (fileId, fileName) ->
            val result = deleteAppPackageUseCase(fileName).first { it !is LoadState.Loading }
            if (result is LoadState.Success) {
                repository.updateBillStatus(fileId, File.DomainDownloadState.DELETED)
            }
        }
    }
}
