package app.cashier3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import app.imageloader.ImageSource
import app.ui.topbar.TopBar

/** The icons of the cashier screens' top bars. */
@Suppress("ClassName")
object cashierIcon {
    val backIcon: ImageSource = ImageSource.Factory.fromImageVector(Icons.AutoMirrored.Filled.ArrowBack)
}

/** A titled top bar: the [navigationIcon] button goes up ([onNavigateUp]), [actions] sit at its end. */
@Composable
fun containedScreen(
    title: String,
    actions: @Composable RowScope.() -> Unit,
    navigationIcon: ImageSource,
    onNavigateUp: () -> Unit,
) = TopBar(
    title = title,
    navigationIcon = { TopAppBarButton(onClick = onNavigateUp, icon = navigationIcon) },
    actions = actions,
)
