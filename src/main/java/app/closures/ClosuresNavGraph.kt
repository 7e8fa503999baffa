package app.closures

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import app.drawer.presentation.DrawerRoute
import app.closures.overview.ClosuresRoute
import app.closures.overview.OverviewScreen
import closures.interval.IntervalClosureScreenHost
import gallatro.renderScreen
import app.home.ClosuresFilter
import app.pelnevel.deposit.DepositDialogScreen
import app.home.FiscalRoute
import app.settings.compose.SettingsScreen
import kotlinx.serialization.builtins.SetSerializer
import profile.ProfileRoute
import kotlinx.serialization.json.Json
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import kotlin.reflect.typeOf
import withdraw.presentation.WithdrawRoute

/**
 * The closures and cash-drawer destinations that home reaches: the closures history (the home
 * drawer's closures list, FiscalRoute.ClosuresList), the drawer balances (EvvoVioRoute.Drawer),
 * the closures overview (the home menu's closures item, ProfileRoute) and the day-opening deposit
 * (the home menu's deposit item, EvvoVioRoute.PelneVelDepositDialog) and the withdrawal
 * (EvvoVioRoute.Withdraw).
 */
fun ClosuresNavGraph(builder: NavGraphBuilder) {
    builder.composable<FiscalRoute.ClosuresList>(typeMap = mapOf(typeOf<Set<ClosuresFilter>>() to ClosuresFiltersType)) {
        SettingsScreen()
    }
    builder.composable<EvvoVioRoute.Drawer> { DrawerRoute() }
    // The home menu's closures item (shown when closures are enabled) opens the closures overview.
    builder.composable<ProfileRoute> { OverviewScreen() }
    // The home menu's day-opening deposit item opens its dialog.
    builder.dialog<EvvoVioRoute.PelneVelDepositDialog> { DepositDialogScreen() }
    // The closures overview's interval item: a closure of the chosen dates from the server.
    builder.composable<ClosuresRoute.IntervalClosure> { IntervalClosureScreenHost() }
    // The closures overview's cash-count item.
    builder.composable<ClosuresRoute.GallaTro> { renderScreen() }
    // The financial operations' withdraw item (EvvoVioTabs.transfersTab).
    builder.composable<EvvoVioRoute.Withdraw> { WithdrawRoute() }
    // The financial operations' deposit item, and the deposit and withdrawal on one screen.
    builder.composable<EvvoVioRoute.Deposit> { deposit.presentation.DepositScreen() }
    builder.composable<EvvoVioRoute.Transactions> { app.sale.action.TransactionsScreen() }
}

/** The closures list's filters as a navigation argument, written as JSON. */
private object ClosuresFiltersType : NavType<Set<ClosuresFilter>>(isNullableAllowed = false) {
    private val serializer = SetSerializer(ClosuresFilter.serializer())

    override fun get(bundle: Bundle, key: String): Set<ClosuresFilter>? =
        bundle.getString(key)?.let { Json.decodeFromString(serializer, it) }

    override fun parseValue(value: String): Set<ClosuresFilter> = Json.decodeFromString(serializer, Uri.decode(value))

    override fun put(bundle: Bundle, key: String, value: Set<ClosuresFilter>) {
        bundle.putString(key, Json.encodeToString(serializer, value))
    }

    override fun serializeAsValue(value: Set<ClosuresFilter>): String = Uri.encode(Json.encodeToString(serializer, value))
}
