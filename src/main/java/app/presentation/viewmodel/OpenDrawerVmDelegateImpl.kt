package app.presentation.viewmodel

import fiscal.SendOpenDrawerCommandUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDrawerVmDelegateImpl(
    private val scope: CoroutineScope,
    private val drawerController: SendOpenDrawerCommandUseCase
) {
    fun openDrawer() {
        // The drawer command runs in the given scope, so openDrawer returns without waiting for it.
        scope.launch {
            drawerController()
        }
    }
}
