package app.cashier3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.dimens.LocalExtendedColors
import app.kiosk.theme.ExtendedColors

/** The top bar's title and content colours: the theme's colour on its primary, the bar's background. */
val ExtendedColors.topBarTitle: Color get() = material.onPrimary
val ExtendedColors.topBarContent: Color get() = material.onPrimary

/**
 * The cashier screens' top bar: [content] in one row of [height] on the theme's primary colour,
 * with Material's top bar elevation and padding.
 */
@Composable
fun appBar(modifier: Modifier, height: Dp, content: @Composable RowScope.() -> Unit) =
    TitledContentWrapper(
        LocalExtendedColors.current.material.primary,
        LocalExtendedColors.current.topBarContent,
        AppBarDefaults.TopAppBarElevation,
        AppBarDefaults.ContentPadding,
        modifier,
        height,
        content,
    )()

/** The bar's surface in [color] with its elevation; its row (ThemedColumnContent) holds [content]. */
@Composable
fun appBarLayout(
    color: Color,
    contentColor: Color,
    elevation: Dp,
    padding: PaddingValues,
    modifier: Modifier,
    height: Dp,
    content: @Composable RowScope.() -> Unit,
) {
    Surface(modifier = modifier, color = color, contentColor = contentColor, elevation = elevation) {
        ThemedColumnContent(padding, height, content)()
    }
}
