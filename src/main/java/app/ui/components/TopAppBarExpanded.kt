/*
 * Builds a Material top app bar with a back button, a title and optional trailing actions.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.navigation.BackButton

/** A screen's top bar in [backgroundColor]: back, [title], then [actions]. */
@Composable
fun TopAppBarExpanded(
    title: String,
    backgroundColor: Color,
    onBackClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // The back button calls onBackClick; with the default empty actions the bar's trailing end
    // stays empty.
    TopAppBar(
        title = { Text(text = title) },
        navigationIcon = { BackButton(onBackClick) },
        backgroundColor = backgroundColor,
        actions = actions,
    )
}
