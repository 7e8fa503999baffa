/*
 * Launches navigationManager.emitEnd in viewModelScope, returning before the emit completes.
 */
package phonenumber.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun PhoneNumberScreenViewModel.onNavigateUp() {
    viewModelScope.launch { navigationManager.emitEnd() }
}
