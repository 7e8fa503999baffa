package app.home

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The home top bar's menu button: opens the drawer in the screen's scope, since open() suspends.
 */
class OpenDrawerAction(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { drawerState.open() }
    }
}

/**
 * Closes the drawer after one of its items was clicked, in the screen's scope.
 */
class CoroutineLaunchAction(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
) {
    fun dismiss() {
        scope.launch { drawerState.close() }
    }
}
