package app.ui.components3

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * With no title, the loading Toolbar dialog of ToolbarHost.kt (what the screens draw over
 * themselves while they load or print); with a title, a top bar with a back arrow.
 */
@Composable
fun ToolbarHost(
    title: String? = null,
    backgroundColor: Color = MaterialTheme.colors.primary,
    onNavigationClick: () -> Unit = {},
) {
    if (title == null) {
        Toolbar(onNavigationClick = onNavigationClick)
    } else {
        TopAppBar(
            title = { Text(title) },
            backgroundColor = backgroundColor,
            navigationIcon = {
                IconButton(onClick = onNavigationClick) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
        )
    }
}

/** The file class of ToolbarHost.kt, as its callers name it: ToolbarHost.Toolbar(). */
object ToolbarHost {
    @Composable
    fun Toolbar() = app.ui.components3.Toolbar()
}
