/*
 * Turns one snapshot of country and switch values into an ordered list of menu items, logging the
 * switch values first. GetMainMenuItemsUseCase creates a new instance for each combined emission,
 * and this class writes through that use case's logger.
 */
package app.usecase

import app.menu.MainMenuItem
import app.menu.MainMenuItems
import app.provider.articles.Country
import app.provider.articles.featuresOf
import logging.LogEvent

/** Builds the main menu items from the country's features and the enabled flags. */
internal class MainMenuItemsSuspendLambda(private val useCase: GetMainMenuItemsUseCase) {
    suspend fun invoke(
        country: Country,
        isSalesEnabled: Boolean,
        isSalesReturnEnabled: Boolean,
        isEvvoVioEnabled: Boolean,
        reviewOfReceiptsEnabled: Boolean,
        distributionWithDiscountEnabled: Boolean,
        closureEnabled: Boolean,
    ): List<MainMenuItem> {
        useCase.logger.invoke {
            LogEvent.MessageEvent.WarningMessageEvent("Enabled menu items: sales=$isSalesEnabled, salesReturn=$isSalesReturnEnabled, evvoVio=$isEvvoVioEnabled, reviewOfReceipts=$reviewOfReceiptsEnabled, distribution=$distributionWithDiscountEnabled, closures=$closureEnabled")
        }
        // The order is fixed: the country-feature item comes first, then one item for each true
        // switch in parameter order, and the dashboard and login items always come last. With the
        // feature off and every switch false, the result is just dashboard, then login.
        return buildList {
            if (country.featuresOf().evvoVioItemEnabled) {
                add(MainMenuItems.evvoVioItem)
            }
            if (isSalesEnabled) add(MainMenuItems.saleItem)
            if (isSalesReturnEnabled) add(MainMenuItems.saleAfterCheckoutItem)
            if (isEvvoVioEnabled) add(MainMenuItems.financialReportsItem)
            if (reviewOfReceiptsEnabled) add(MainMenuItems.documentsItem)
            if (distributionWithDiscountEnabled) add(MainMenuItems.settingsItem)
            if (closureEnabled) add(MainMenuItems.profileItem)
            add(MainMenuItems.dashboardItem)
            add(MainMenuItems.loginItem)
        }
    }
}
