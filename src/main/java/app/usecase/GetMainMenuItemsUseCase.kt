/*
 * Produces the main menu as a flow by combining the country from preferences with six remote
 * switches, then running MainMenuItemsSuspendLambda on each snapshot and copying its items into
 * MenuItemUiState. The switches are gathered into one list whose positions 0 to 5 follow the inner
 * combine order, and nothing is emitted until every source has produced a value.
 */
package app.usecase

import app.zendania.CountryConfigMapper
import app.settings4.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import menu.MenuItemUiState

class GetMainMenuItemsUseCase(
    private val remoteSettingsRepository: SettingsStore,
    private val preferences: CountryConfigMapper,
) {
    /**
     * Internal so that MainMenuItemsSuspendLambda can log through it.
     */
    internal val logger by lazy(MainMenuItemsLoggerProvider)

    /**
     * The home menu of the business country, rebuilt whenever the country or one of the six menu
     * switches changes.
     */
    operator fun invoke(): Flow<List<MenuItemUiState>> =
        combine(
            preferences.toSettings(),
            combine(
                remoteSettingsRepository.isSalesEnabled(),
                remoteSettingsRepository.isSalesReturnEnabled(),
                remoteSettingsRepository.isEvvoVioEnabled(),
                remoteSettingsRepository.isReviewOfReceiptsEnabled(),
                remoteSettingsRepository.isDistributionWithDiscountEnabled(),
                remoteSettingsRepository.isClosureEnabled(),
            ) { it.toList() },
        ) { country, on ->
            MainMenuItemsSuspendLambda(this).invoke(country, on[0], on[1], on[2], on[3], on[4], on[5])
                .map { MenuItemUiState(it.route, it.title, it.description, it.iconImage, it.iconBackgroundColor) }
        }
}
