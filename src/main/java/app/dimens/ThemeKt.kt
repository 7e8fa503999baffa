/*
 * Declares the design-system composition locals and the Theme composable that fills them. None of
 * these locals has a default: reading one outside Theme throws IllegalStateException. Theme
 * provides the Branding's colours, typography, borders, spacing and shapes, plus dimensions chosen
 * by window size. It then wraps the content in MaterialTheme with the same colours, typography and
 * shapes, so plain Material components match the extended values.
 */
package app.dimens

import android.annotation.SuppressLint
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalInspectionMode
import app.common.presentation.WindowSize
import app.common.presentation.windowSize
import app.provider.articles.Country
import app.provider.articles.Currency
import app.currency.MonetaryFormatter
import app.kiosk.theme.Borders
import app.kiosk.theme.Branding
import app.kiosk.theme.ExtendedColors
import app.kiosk.theme.ExtendedTypography
import app.kiosk.theme.Spacing
import app.kiosk.theme.branding
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * These are static locals, so a change in a provided value recomposes the whole provided subtree
 * rather than only the composables that read it.
 */
val LocalExtendedColors = staticCompositionLocalOf<ExtendedColors> {
    throw IllegalStateException("[LocalExtendedColors] ExtendedColors not provided!")
}

val LocalExtendedTypography = staticCompositionLocalOf<ExtendedTypography> {
    throw IllegalStateException("[LocalExtendedTypography] ExtendedTypography not provided!")
}

val LocalBorders = staticCompositionLocalOf<Borders> {
    throw IllegalStateException("[Borders] Borders not provided!")
}

val LocalSpacing = staticCompositionLocalOf<Spacing> {
    throw IllegalStateException("[LocalSpacing] Spacing not provided!")
}

val LocalShapes = staticCompositionLocalOf<Shapes> {
    throw IllegalStateException("[LocalShapes] Shapes not provided!")
}

val LocalDimensions = staticCompositionLocalOf<Dimensions> {
    throw IllegalStateException("[LocalDimensions] Dimensions not provided!")
}

@SuppressLint("DesignSystem")
@Composable
fun Theme(
    branding: Branding = branding(windowSize()),
    content: @Composable () -> Unit,
) {
    // Only in inspection mode, the shared currency flow on MonetaryFormatter is replaced with a
    // fixed euro country. The replacement uses two fraction digits, symbol € and code EUR, so
    // formatters have a currency to use. The assignment repeats on each composition of Theme in
    // that mode.
    if (LocalInspectionMode.current) {
        // Euro fallback.
        MonetaryFormatter.currencyFlow = MutableStateFlow(
            Country(
                Country.Id(0L),
                Country.CountryCode(Country.CountryCode.DEFAULT_CODE),
                null,
                null,
                Currency(2, Currency.CurrencyId(0L), "€", "EUR"),
                0,
                "",
                emptyList(),
            ),
        )
    }

    // windowSize() is read again here, separately from the branding default, and each of COMPACT,
    // MEDIUM and LARGE maps to its own Dimensions class.
    val dimensions = when (windowSize()) {
        WindowSize.COMPACT -> DimensionsCompact()
        WindowSize.MEDIUM -> DimensionsMedium()
        WindowSize.LARGE -> DimensionsLarge()
    }

    CompositionLocalProvider(
        LocalExtendedColors provides branding.colors,
        LocalExtendedTypography provides branding.typography,
        LocalBorders provides branding.borders,
        LocalSpacing provides branding.spacing,
        LocalShapes provides branding.shapes,
        LocalDimensions provides dimensions,
    ) {
        MaterialTheme(
            colors = branding.colors.material,
            typography = branding.typography.material,
            shapes = branding.shapes,
            content = content,
        )
    }
}
