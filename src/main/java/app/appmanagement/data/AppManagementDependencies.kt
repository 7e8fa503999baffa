/*
 * Lists the five objects that the worker reads from the singleton graph through a Hilt entry
 * point, since WorkManager creates it without constructor injection. Hilt generates the
 * implementation. The worker gets each dependency by reading the matching property.
 */
package app.appmanagement.data

import app.bills.data.BillSyncListener
import app.bills.data.BillsDataSource
import app.holder.CommandDispatcher
import appmanagement.usecase.RuntimeStatusSender
import appmanagement.usecase.ValidatedRuntimeOperationsUseCase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt entry point through which AppOperationCheckWorker, which WorkManager creates, reaches the
 * object graph.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppManagementDependencies {
    val operationSource: ValidatedRuntimeOperationsUseCase
    val operationDao: BillsDataSource
    val fileDao: RuntimeStatusSender
    val appDao: Lazy<BillSyncListener>
    val versionDao: CommandDispatcher
}
