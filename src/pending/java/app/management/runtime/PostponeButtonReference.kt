package app.management.runtime

import androidx.lifecycle.viewModelScope
import app.work.PostponeWorker
import kotlinx.coroutines.launch

class PostponeButtonReference(
    private val receiver: RuntimeAppManagementViewModel
) : Function0<Unit> {

    override operator fun invoke() {
        // Copying keeps the countdown and postpone-enabled values, changing only visibility. The
        // dialog is hidden before scheduling and the worker run.
        receiver.postponeDialogState.value = receiver.postponeDialogState.value.copy(
            isVisible = false
        )
        receiver.viewModelScope.launch {
            app.management.runtime.PostponeAllAppsCoroutine()
        }
        receiver.activityScheduler.schedule(15L)
        PostponeWorker.enqueue(receiver.context)
        receiver.runOptionsState.value = true
    }

}
