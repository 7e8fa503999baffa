/*
 * Sends the documents overview route to the navigation manager from a coroutine in the view
 * model's scope, so the call returns before navigation happens.
 */
package app.ui.deviceinfo

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.documents.DocumentsRoute

fun DeviceInfoViewModel.navigateToDocuments() {
    viewModelScope.launch {
        navigationManager.emitBlock(DocumentsRoute.Overview(null, null))
    }
}
