/*
 * Draws either the setup screen's top bar or its back button. Kind 0 builds the bar and nests a
 * kind 1 instance as the navigation icon, and that instance renders the button that invokes its
 * captured callback.
 */
package app.ui.feed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.R
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import tables.defaults.TablesMapDefaults
import app.ui.topbar.AppTopBar

/**
 * Composable content: kind 0 shows the setup top bar whose navigation click cancels,
 * any other kind shows a navigation icon button for the captured callback.
 */
class SetupContentLambda(
    val captured: Function<*>,
    val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val title = stringResource(R.string.setup_tables_map)
                val onAction = captured as SetupActionHandler
                // remember is keyed on the handler, so the same DispatchLambda is kept across
                // recompositions until a different handler instance arrives.
                val onNavigationClick = remember(onAction) { DispatchLambda(onAction) }
                AppTopBar(
                    title = title,
                    backgroundColor = TablesMapDefaults.TopBarColor,
                    navigationIcon = { SetupContentLambda(onNavigationClick, 1)() }
                )
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                IconButton(onClick = captured as () -> Unit) {
                    // contentDescription is null, so the button has no spoken label.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
        }
    }
}
