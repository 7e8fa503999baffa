/*
 * Reboot dialog handler. It launches rebootClick on viewModelScope, so the work is tied to the
 * view model, not the composition.
 */
package app.management.runtime

import androidx.lifecycle.viewModelScope
import appmanagement.presentation.rebootClick
import kotlinx.coroutines.launch

internal class RebootDialogButtonReference(
    private val receiver: RuntimeAppManagementViewModel
) : Function0<Unit> {

    override operator fun invoke() {
        receiver.viewModelScope.launch {
            receiver.rebootClick()
        }
    }

}
