/*
 * A Hilt view model turns the screen's button presses into navigation events. Each navigate method
 * starts a coroutine in viewModelScope and emits a route object through the injected EventSink.
 * Back navigation does not go through these methods, since the screen calls the public state
 * delegate directly. The injected CoroutineScope is passed to ViewModel and becomes
 * viewModelScope.
 */
package deviceinfo.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.events.EventSink
import app.sync.settings2.SettingsRoute
import sk.aldatra.kit.feature.documents.DocumentsRoute

@HiltViewModel
class DeviceInfoViewModel @Inject constructor(
    val state: BackNavigationVmDelegateImpl,
    private val navigationManager: EventSink,
    vmScope: CoroutineScope
) : ViewModel(vmScope) {

   /**
    * Emits the documents overview route with both arguments null, inside a coroutine so the click
    * handler returns immediately.
    */
   fun navigateToDocuments(){
       viewModelScope.launch {
           navigationManager.emitBlock(DocumentsRoute.Overview(null, null))
       }
    }

    /**
     * Emits the settings route with arguments null and true, the same way.
     */
    fun navigateToSettings(){
        viewModelScope.launch {
            navigationManager.emitBlock(SettingsRoute.Settings(null, true))
        }
    }


}
