package app.ui.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A top bar's shadow, in dp. */
const val DefaultTopBarElevation: Float = 4f

/** A screen's top bar: its title, an optional navigation icon and end actions. */
@Composable
fun TopBar(
    title: String,
    modifier: Modifier = Modifier,
    elevation: Float = DefaultTopBarElevation,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) = TopAppBar(
    title = { Text(title) },
    modifier = modifier,
    navigationIcon = navigationIcon,
    actions = actions,
    elevation = elevation.dp,
)

/** The top bar of a narrow screen. */
@Composable
fun CompactTopBar(
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
    navigationIcon: (@Composable () -> Unit)? = null,
) = TopBar(title = title, navigationIcon = navigationIcon, actions = actions)

/** The top bar of a wide screen: a larger title and its own back arrow. */
@Composable
fun LargeTopBar(
    title: String,
    onBackClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) = TopAppBar(
    title = { Text(title, style = MaterialTheme.typography.h5) },
    navigationIcon = {
        IconButton(onClick = onBackClick) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    },
    actions = actions,
)
