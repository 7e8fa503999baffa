/*
 * Lists singleton-scoped objects as abstract properties that Hilt implements. A caller gets the
 * entry point for the application, then reads a property to obtain that binding.
 */
package portal

import app.articles.GetArticlesTimestampUseCase
import app.serialnumber.SerialNumberRepositoryImpl
import app.state2.StateHolder
import app.storage3.PackageStore
import connectivity.data.SimInfoProvider
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import devicestatus.UpdateStatusMapper
import platform.information.PlatformInformationRepositoryImpl

/**
 * Hilt entry point through which PortalUpdateStatusWorker, which WorkManager creates, reaches the
 * object graph.
 */
@dagger.hilt.EntryPoint
@InstallIn(SingletonComponent::class)
interface EntryPoint {
    /**
     * Hilt matches each property by its declared type, not its name, so a changed type needs a
     * matching singleton binding.
     */
    val clientRegistry: StateHolder
    val storageProvider: PackageStore
    val platformInformationRepository: PlatformInformationRepositoryImpl
    val deviceTypeMapper: UpdateStatusMapper
    val statusRepository: SerialNumberRepositoryImpl
    val articlesTimestampUseCase: GetArticlesTimestampUseCase
    val versionRepository: SimInfoProvider
}
