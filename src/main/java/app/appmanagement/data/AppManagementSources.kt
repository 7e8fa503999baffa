package app.appmanagement.data

import app.bills.data.BillsDataSource
import app.holder.CommandDispatcher
import app.packagefiles.DownloadAppPackageUseCase
import appmanagement.usecase.RuntimeStatusSender
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt entry point through which FileDownloadWorker, which WorkManager creates, reaches the object
 * graph.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppManagementSources {
    // Properties, as in AppManagementDependencies: the graph that implements both gives each once.
    val operationDao: BillsDataSource
    val versionDao: CommandDispatcher
    val sourceFileSelector: DownloadAppPackageUseCase
    val fileDao: RuntimeStatusSender
}
