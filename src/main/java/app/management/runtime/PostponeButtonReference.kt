/*
 * Hides the postpone dialog, then calls onPostpone, schedules the management activity again,
 * enqueues PostponeWorker and sets rebootConfirmed to true.
 */
package app.management.runtime

import androidx.lifecycle.viewModelScope
import app.work.PostponeWorker
import kotlinx.coroutines.launch

internal class PostponeButtonReference(
    private val receiver: RuntimeAppManagementViewModel
) : Function0<Unit> {

    override operator fun invoke() {
        receiver.localRunOptionsUiState.value = receiver.localRunOptionsUiState.value.copy(
            isVisible = false
        )
        receiver.onPostpone()
        receiver.appManagementActivityScheduler.schedule(15L)
        PostponeWorker.enqueue(receiver.context)
        receiver.rebootConfirmed.value = true
    }

}
