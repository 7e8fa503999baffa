/*
 * Turns four enabled flags from the settings store and the country from the mapper into the list
 * of overview menu tabs. combine re-runs the block whenever any source emits, once all five have
 * emitted, and onStart emits Loading before the first list. Each run queries the device check,
 * logs the flags at warning level and builds a fresh list in a fixed tab order.
 */
package domain.overviewmenu

import app.zendania.CountryConfigMapper
import app.device3.DeviceService
import obvazo.EvvoVioTabs
import app.provider.articles.Country
import app.provider.articles.featuresOf
import app.settings4.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import logging.LogEvent
import menu.MenuItemUiState

class GetOverviewMenuItemsUseCase(
    private val repository: SettingsStore,
    private val dispatcher: DeviceService,
    private val analytics: CountryConfigMapper
) {

    sealed interface MenuState {
        data object Loading : MenuState
        data class Success(val menuItems: ArrayList<MenuItemUiState>) : MenuState
    }

    /**
     * Lazy, so the handler tagged GetOverviewMenuItems is created on first use and then reused by
     * every run of the block.
     */
    internal val menuState = lazy(initializer = OverviewMenuItemsLogTag)

    operator fun invoke(): Flow<MenuState> = combine<Boolean, Boolean, Boolean, Boolean, Country, MenuState>(
        repository.invoicePaymentsEnabled,
        repository.invoiceCancellationEnabled,
        repository.depositEnabled,
        repository.withdrawEnabled,
        analytics.toSettings()
    ) { invoicePayments, invoiceCancellation, deposit, withdraw, country ->
        val paragon = dispatcher.verifyDevice() ?: false
        // When the country's features lack a default, the invoice payment and cancellation flags
        // are ignored.
        val hasDefault = country.featuresOf().hasDefault
        menuState.value {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Enabled menu items: invoicePayments=$invoicePayments, " +
                        "invoiceCancellation=$invoiceCancellation, " +
                        "deposit=$deposit, " +
                        "withdraw=$withdraw, paragon=$paragon, invoiceMenuItemsVisible=$hasDefault"
            )
        }
        // Example: hasDefault false, deposit and withdraw true, and paragon false give
        // paymentsTab, transfersTab, ordersTab.
        val menuItems = arrayListOf<MenuItemUiState>()
        if (hasDefault) {
            if (invoicePayments) {
                menuItems.add(EvvoVioTabs.balanceTab)
            }
            if (invoiceCancellation) {
                menuItems.add(EvvoVioTabs.historyTab)
            }
        }
        if (deposit) menuItems.add(EvvoVioTabs.paymentsTab)
        if (withdraw) menuItems.add(EvvoVioTabs.transfersTab)
        // The orders tab is added on every emission, so the list is never empty.
        menuItems.add(EvvoVioTabs.ordersTab)
        // A null from verifyDevice is treated as false above, so no settings tab.
        if (paragon) menuItems.add(EvvoVioTabs.settingsTab)
        MenuState.Success(menuItems = menuItems)
    }.onStart { emit(MenuState.Loading) }
}
