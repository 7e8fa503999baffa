/*
 * Decides whether to prepare the tables map configuration. It returns false when the tables map is
 * disabled, without reading remote settings; otherwise it returns isRemoteServerAsync applied to
 * observeTrash.
 */
package sale.overview.usecase

import app.settings3.isRemoteServerAsync
import app.settings4.SettingsStore

class ShouldPrepareTablesMapConfigurationUseCase(
    private val remoteSettingsRepository: SettingsStore,
    private val configRepository: IsTablesMapEnabledUseCase,
) {
    suspend fun shouldPrepare(): Boolean = when {
        configRepository().not() -> false
        else -> remoteSettingsRepository.observeTrash().isRemoteServerAsync()
    }
}
