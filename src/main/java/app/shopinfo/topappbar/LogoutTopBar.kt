package app.shopinfo.topappbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable

/** The home screen's top bar: the drawer button at the start, the status icons at the end. */
@Composable
fun LogoutScreen(startIcon: @Composable () -> Unit, endIcon: @Composable RowScope.() -> Unit) =
    TopAppBar(title = {}, navigationIcon = startIcon, actions = endIcon)
