package app.closures

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import app.closures.overview.ClosuresRoute
import app.closures.overview.OverviewScreen
import closures.interval.IntervalClosureScreenHost
import gallatro.renderScreen
import app.home.ClosuresFilter
import app.home.FiscalRoute
import app.settings.compose.SettingsScreen
import kotlinx.serialization.builtins.SetSerializer
import profile.ProfileRoute
import kotlinx.serialization.json.Json
import kotlin.reflect.typeOf

/**
 * The closures destinations that home reaches: the closures history (the home drawer's closures
 * list, FiscalRoute.ClosuresList), the closures overview (the home menu's closures item,
 * ProfileRoute) and the overview's interval closure and cash count. The cash operations, the
 * drawer balances and the day-opening deposit are EvvoVioNavigation's (the EvvoVioRoute graph).
 */
fun ClosuresNavGraph(builder: NavGraphBuilder) {
    builder.composable<FiscalRoute.ClosuresList>(typeMap = mapOf(typeOf<Set<ClosuresFilter>>() to ClosuresFiltersType)) {
        SettingsScreen()
    }
    // The home menu's closures item (shown when closures are enabled) opens the closures overview.
    builder.composable<ProfileRoute> { OverviewScreen() }
    // The closures overview's interval item: a closure of the chosen dates from the server.
    builder.composable<ClosuresRoute.IntervalClosure> { IntervalClosureScreenHost() }
    // The closures overview's cash-count item.
    builder.composable<ClosuresRoute.GallaTro> { renderScreen() }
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
