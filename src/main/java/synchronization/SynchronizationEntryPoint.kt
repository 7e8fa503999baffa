package synchronization

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import sync.config.SynchronizationProviderConfig

/**
 * Hilt entry point through which App Startup's initializer reaches the synchronization config.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SynchronizationEntryPoint {
    fun config(): SynchronizationProviderConfig
}
