package app.presentation.viewmodel

import app.drawer.DrawerController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDrawerVmDelegateImpl(
    private val scope: CoroutineScope,
    private val drawerController: DrawerController
) {
    fun openDrawer() {
        // open() runs in the given scope, so openDrawer returns without waiting for it.
        scope.launch {
            drawerController.open()
        }
    }
}
