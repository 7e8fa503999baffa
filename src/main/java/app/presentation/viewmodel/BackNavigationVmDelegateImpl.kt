package app.presentation.viewmodel

import app.events.EventSink
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BackNavigationVmDelegateImpl(
    private val scope: CoroutineScope,
    private val navigator: EventSink
) {
    /**
     * The flag to ensure that navigation will be performed only once if the back navigation was called multiple times
     * */
    private val pendingNavigation = AtomicBoolean(true)

    /**
     * Navigates back through [navigator]; only the first call has an effect.
     */
    fun navigateBack() {
        scope.launch {
            // getAndSet reads and clears the flag in one atomic step, so even concurrent launches
            // emit the end event at most once.
            if (pendingNavigation.getAndSet(false)) {
                navigator.emitEnd()
            }
        }
    }
}
