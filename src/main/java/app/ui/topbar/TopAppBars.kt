package app.ui.topbar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.navigation.BackButton
import androidx.compose.material.TopAppBar as MaterialTopAppBar

/** A compact screen's top bar: navigation icon, [title] and [actions] (the settings). */
@Composable
fun TopAppBar(
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
    navigationIcon: (@Composable () -> Unit)? = null,
) {
    MaterialTopAppBar(title = { Text(text = title) }, navigationIcon = navigationIcon, actions = actions)
}

/** A large screen's top bar: back, the app's [logo] beside the [title], then [actions]. */
@Composable
fun TopAppBarExpanded(
    title: String,
    logo: @Composable () -> Unit,
    onNavigateUp: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    MaterialTopAppBar(
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                logo()
                Text(text = title)
            }
        },
        navigationIcon = { BackButton(onNavigateUp) },
        actions = actions,
    )
}
