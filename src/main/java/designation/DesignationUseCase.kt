/*
 * Bundles the settings store, local distribution settings and view-model state that
 * DesignationInvokeLambda reads, plus a lazily built logger.
 */
package designation

import app.viewmodel.SettingsViewModelDelegate
import distribution2.DistributionSettingsLocalDataSourceImpl
import app.settings4.SettingsStore

class DesignationUseCase(
    @JvmField val repository: SettingsStore,
    @JvmField val settings: DistributionSettingsLocalDataSourceImpl,
    @JvmField val stateHolder: SettingsViewModelDelegate
) {
    @JvmField
    val logger = lazy(LoggerProvider)
}
