/*
 * Defines the fixed menu and drawer entries the app offers. Each MainMenuItem pairs a route with
 * title and description strings, an icon drawable and an icon background colour. Each DrawerItem
 * pairs a route with a label string and an ImageSource built from a drawable id. Several entries
 * share routes or icons, so changing one shared value affects more than one entry.
 */
package app.menu

import androidx.compose.ui.graphics.Color
import app.common.presentation.AppColors
import app.imageloader.ImageSource
import app.paragon.theme.ParagonColors
import app.routes.HomeRoute
import app.settings.presentation.ThemeColors
import app.sale.presentation.ColorPalette
import app.sync.settings2.SettingsRoute
import distribution4.DistributionRoute
import feature.location.presentation.LocationRoute
import profile.ProfileRoute
import reason.ui.ReasonColors.colorPrimary
import sk.aldatra.kit.feature.auth.presentation.AuthRoute
import sk.aldatra.kit.feature.documents.DocumentsRoute
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * Every entry is built once, when the object is first used, and the same instances are shared by
 * every reader.
 */
object MainMenuItems {

    /**
     * Opens the day-opening deposit dialog directly, unlike financialReportsItem, which targets
     * EvvoVioRoute itself.
     */
    val evvoVioItem = MainMenuItem(
        route = EvvoVioRoute.PelneVelDepositDialog,
        title = R.string.evvoVioTitle,
        description = R.string.evvoVioDescription,
        iconImage = R.drawable.ic_balance_scale,
        iconBackgroundColor = ColorPalette.tint01,
    )

    /**
     * Passes launchedFromHomeScreen = true; the other Overview route flags keep their defaults.
     */
    val saleItem = MainMenuItem(
        route = SaleRoute.Overview(launchedFromHomeScreen = true),
        title = R.string.salesBoard,
        description = R.string.saleDescription,
        iconImage = R.drawable.ic_cash_register,
        iconBackgroundColor = ColorPalette.tint02,
    )

    /**
     * Uses the same Overview route as saleItem, but with afterCheckoutDestination set to
     * DASHBOARD.
     */
    val saleAfterCheckoutItem = MainMenuItem(
        route = SaleRoute.Overview(
            launchedFromHomeScreen = true,
            afterCheckoutDestination = SaleRoute.AfterCheckoutDestination.DASHBOARD,
        ),
        title = R.string.salesChecker,
        description = R.string.saleAfterCheckoutDescription,
        iconImage = R.drawable.ic_insert_from_screen,
        iconBackgroundColor = ColorPalette.tint05,
    )

    /**
     * Targets EvvoVioRoute itself rather than one of its dialogs, and is the only item coloured
     * with colorPrimary from ReasonColors.
     */
    val financialReportsItem = MainMenuItem(
        route = EvvoVioRoute,
        title = R.string.evvoVioAndReporting,
        description = R.string.evvoVioAndReportingDescription,
        iconImage = R.drawable.ic_chart_bar,
        iconBackgroundColor = colorPrimary,
    )

    /**
     * Reuses the logisticsDescription string as its description.
     */
    val documentsItem = MainMenuItem(
        route = DocumentsRoute,
        title = R.string.documentsTitle,
        description = R.string.logisticsDescription,
        iconImage = R.drawable.ic_file_alt,
        iconBackgroundColor = AppColors.secondaryColor,
    )

    /**
     * Opens DistributionRoute, while SettingsRoute is used by dashboardItem and the drawer's
     * settings entry.
     */
    val settingsItem = MainMenuItem(
        route = DistributionRoute,
        title = R.string.settingsTitle,
        description = R.string.settingsDescription,
        iconImage = R.drawable.ic_cogs,
        iconBackgroundColor = ParagonColors.colorValue,
    )

    val profileItem = MainMenuItem(
        route = ProfileRoute,
        title = R.string.profileTitle,
        description = R.string.profileDescription,
        iconImage = R.drawable.ic_user,
        iconBackgroundColor = AppColors.primaryColor,
    )

    /**
     * Opens SettingsRoute with the ic_wallet icon, which are the same route and icon as the
     * drawer's settings entry.
     */
    val dashboardItem = MainMenuItem(
        route = SettingsRoute,
        title = R.string.dashboardTitle,
        description = R.string.dashboardDescription,
        iconImage = R.drawable.ic_wallet,
        iconBackgroundColor = ThemeColors.BannerColor,
    )

    /**
     * The only item with a literal colour rather than a palette constant, and homeItem opens the
     * same Login route.
     */
    val loginItem = MainMenuItem(
        route = AuthRoute.Login(AuthRoute.AfterLoginDestination.HOME),
        title = R.string.loginTitle,
        description = R.string.loginDescription,
        iconImage = R.drawable.ic_user_circle,
        iconBackgroundColor = Color(0xFFFFABA5),
    )

    /**
     * The restore-data entry, shown with the synchronisation details icon.
     */
    val closuresItem = DrawerItem(
        route = HomeRoute.Synchronization,
        text = R.string.drawerClosures,
        image = ImageSource.Factory.fromResId(R.drawable.ic_details_synchronisation),
    )

    /**
     * Targets HomeRoute.SynchronizeImages under the closures-list label.
     */
    val closuresListItem = DrawerItem(
        route = HomeRoute.SynchronizeImages,
        text = R.string.drawerClosuresList,
        image = ImageSource.Factory.fromResId(R.drawable.ic_synchronization),
    )

    /**
     * Has the same route and icon as loginItem: the Login route with HOME as its after-login
     * destination.
     */
    val homeItem = DrawerItem(
        route = AuthRoute.Login(AuthRoute.AfterLoginDestination.HOME),
        text = R.string.drawerHome,
        image = ImageSource.Factory.fromResId(R.drawable.ic_user_circle),
    )

    /**
     * Five entries in list order. The location and settings entries are built inline, and the
     * other three reuse the named items above.
     */
    val drawerItems = listOf(
        DrawerItem(LocationRoute, R.string.drawerLocation, ImageSource.Factory.fromResId(R.drawable.ic_location_dot)),
        closuresItem,
        closuresListItem,
        DrawerItem(SettingsRoute, R.string.drawerSettings, ImageSource.Factory.fromResId(R.drawable.ic_wallet)),
        homeItem,
    )

}
