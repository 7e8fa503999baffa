package app.ui.topbar

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A screen's top bar: the title, with an optional navigation icon before it.
 */
@Composable
fun AppTopBar(
    title: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    navigationIcon: (@Composable () -> Unit)? = null,
) {
    TopAppBar(
        title = { Text(text = title) },
        modifier = modifier,
        navigationIcon = navigationIcon,
        backgroundColor = backgroundColor,
    )
}
