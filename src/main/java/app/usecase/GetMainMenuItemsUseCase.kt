package app.usecase

import app.zendania.CountryConfigMapper
import app.settings4.SettingsStore

class GetMainMenuItemsUseCase(
    private val remoteSettingsRepository: SettingsStore,
    private val preferences: CountryConfigMapper,
) {
    /**
     * Created once on first access; lazy's default mode synchronizes that first creation.
     */
    internal val logger by lazy(MainMenuItemsLoggerProvider)
}
